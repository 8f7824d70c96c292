/*
 * Turns telephony call-state changes into scheduling of the delayed finish message on the owning
 * MakeCall's handler, and that message stops the service. Going off-hook cancels any pending
 * finish, and each idle report reschedules it: 60 seconds for the first idle report, 2 seconds for
 * later ones.
 */
package com.bravirio.de.services;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.bravirio.de.common.BusEvent;

class CallStateListener extends PhoneStateListener {

    /**
     * The service whose handler and idleCount this listener reads and changes.
     */
    final MakeCall call;

    CallStateListener(MakeCall call) {
        this.call = call;
    }

    @Override
    public void onCallStateChanged(final int state, String incomingNumber) {
        switch (state) {
            case TelephonyManager.CALL_STATE_OFFHOOK:

                // While a call is active, nothing may stop the service.
                call.handler.removeMessages(BusEvent.FINISH_MAKE_CALL_SERVICE_DELAYED.ordinal());
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                // idleCount is only ever incremented, so the first idle report takes the 60-second
                // branch and every later one takes the 2-second branch.
                call.idleCount++;
                if (call.idleCount > 1) {
                    call.handler.removeMessages(BusEvent.FINISH_MAKE_CALL_SERVICE_DELAYED.ordinal());
                    // Removing first keeps at most one finish message queued, so the 2-second
                    // delay replaces any longer one.
                    call.handler.sendEmptyMessageDelayed(BusEvent.FINISH_MAKE_CALL_SERVICE_DELAYED.ordinal(), 2000);
                } else {
                    call.handler.removeMessages(BusEvent.FINISH_MAKE_CALL_SERVICE_DELAYED.ordinal());
                    call.handler.sendEmptyMessageDelayed(BusEvent.FINISH_MAKE_CALL_SERVICE_DELAYED.ordinal(), 60000);
                }
                break;
            case TelephonyManager.CALL_STATE_RINGING:

                break;
        }
        super.onCallStateChanged(state, incomingNumber);
    }
}
