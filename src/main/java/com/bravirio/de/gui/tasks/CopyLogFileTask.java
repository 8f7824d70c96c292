/*
 * Exports the application log through AppLogger.exportLog on a worker thread. The returned String
 * is handed to the handler as the object of a COPY_LOG_FILE message.
 */
package com.bravirio.de.gui.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.bravirio.de.common.BusEvent;
import com.bravirio.de.utils.AppLogger;

public class CopyLogFileTask extends AsyncTask<Void, Void, String> {

	private final Context context;
	private final Handler handler;

    public CopyLogFileTask(final Context context, final Handler handler) {

        // A null context is rejected at construction, before any work is queued.
        if (context == null) {

            throw new NullPointerException("Cannot create CopyLogFile with an Context that is NULL!");
        }

        this.context = context;
        this.handler = handler;
    }

    @Override
    protected String doInBackground(final Void... params) {

        return AppLogger.exportLog(context);
    }

    @Override
    protected final void onPostExecute(final String location) {

        super.onPostExecute(location);

        if (handler != null) {

            // Whatever exportLog returned, null included, is passed unchanged as obj.
            final Message msg = handler.obtainMessage(BusEvent.COPY_LOG_FILE.ordinal(), location);

            handler.sendMessage(msg);
        }
    }
}
