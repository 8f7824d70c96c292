/*
 * Sends an auto-top-up status update on a background thread. Success only means sendRequest did
 * not throw; the response is never parsed. onPostExecute posts UPDATE_AUTOTOPUP_STATUS_OK with the
 * request builder as msg.obj, or UPDATE_AUTOTOPUP_STATUS_NOK with the caught exception.
 */
package com.bravirio.de.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.bravirio.de.api.request.UpdateAutotopupStatusRequest;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.network.ConnectionWrapper;

public class UpdateAutotopupStatusTask extends AsyncTask<Void, Void, Boolean> {
    private final Handler handler;
    private final UpdateAutotopupStatusRequest builder;
    private final ConnectionWrapper syncHelper;
    private Context context;
    private Exception exception;

    /**
     * Only builder is validated; a null handler suppresses the result message.
     */
    public UpdateAutotopupStatusTask(Handler handler, UpdateAutotopupStatusRequest builder, Context context) {
        this.syncHelper = new ConnectionWrapper();
        if (builder == null) {
            throw new NullPointerException("builder cannot be null");
        }
        this.handler = handler;
        this.builder = builder;
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(Void... none) {
        try {
            this.builder.build();

            // The response body is not inspected; only a thrown exception turns the result into
            // failure.
            String response = syncHelper.sendRequest(context, this.builder, false);

            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            this.exception = ex;
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean r) {
        super.onPostExecute(r);

        if (!r) {
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(BusEvent.UPDATE_AUTOTOPUP_STATUS_NOK.ordinal(), this.exception));
            }
        } else {
            if (handler != null) {
                // Passing the builder lets the receiver read the status that was submitted.
                handler.sendMessage(handler.obtainMessage(BusEvent.UPDATE_AUTOTOPUP_STATUS_OK.ordinal(), this.builder));
            }
        }
    }
}
