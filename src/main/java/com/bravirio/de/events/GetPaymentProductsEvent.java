package com.bravirio.de.events;

/**
 * Carries an OK or NOK result.
 */
public class GetPaymentProductsEvent {

    /**
     * Final; OK, NOK, or null if the constructor received null.
     */
    public final ResultType status;

    public enum ResultType {
        OK,
        NOK,
    }

    public GetPaymentProductsEvent(ResultType status) {
        this.status = status;
    }
}
