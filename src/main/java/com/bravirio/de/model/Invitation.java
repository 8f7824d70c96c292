/*
 * Records who an invitation was sent to and when, as strings. The invited id stays null until
 * setInvitedId is called.
 */
package com.bravirio.de.model;

public class Invitation {

    private String sentTo;
    private String createdAt;
    private String invitedId;

    /**
     * sentTo and createdAt have no setters, so they keep their constructor values for the object's
     * lifetime.
     */
    public Invitation(String sentTo, String createdAt) {
        this.sentTo = sentTo;
        this.createdAt = createdAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getInvitedId() {
        return invitedId;
    }

    public String getSentTo() {
        return sentTo;
    }

    public void setInvitedId(String invitedTo) {
        this.invitedId = invitedTo;
    }

}
