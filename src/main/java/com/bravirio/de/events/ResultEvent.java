package com.bravirio.de.events;

/**
 * Carries an OK or NOK result.
 */
public class ResultEvent {

    /**
     * Final; OK, NOK, or null if the constructor received null.
     */
    public final ResultType status;

    public enum ResultType {
        OK,
        NOK,
    }

    public ResultEvent(ResultType status) {
        this.status = status;
    }
}
