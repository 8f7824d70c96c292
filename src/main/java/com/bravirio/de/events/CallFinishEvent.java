package com.bravirio.de.events;

/**
 * Carries the reason a call process finished.
 */
public class CallFinishEvent {

    /**
     * Final reason set at construction; one of the three finish causes below.
     */
    public final CallFinishType reason;

    public enum CallFinishType {
        FINISH_SIP_CALL,
        FINISH_PREPARE_DIALIN_CALL,
        FINISH_MISSING_PERMISSION,
    }

    public CallFinishEvent(CallFinishType reason) {
        this.reason = reason;
    }
}
