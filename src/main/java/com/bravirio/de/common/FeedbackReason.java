/*
 * Enumerates feedback reasons, each paired with a readable description string.
 */
package com.bravirio.de.common;

public enum FeedbackReason {
    SEND_SMS_ERROR("problems send text messages"),
    MORE_TAB("from the more tab"),
    REGISTRATION("I try to register or login"),
    ACCOUNT_LOCKED("account is locked"),
    REGISTRATION_ACCOUNT_LOCKED("account locked, delete data, re-login"),
    ACCOUNT_CHANGED("Change account settings"),
    BRAVIRIO_INFO("Bravirio info"),
    NODE_CHANGED("Change node");
    private final String description;

    FeedbackReason(String description) {
        this.description = description;
    }

    /**
     * Overrides the default constant name, so printing NODE_CHANGED yields "Change node"; name()
     * still returns the constant name.
     */
    public String toString() {
        return description;
    }
}
