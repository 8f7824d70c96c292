/*
 * Loads the country list from ContactDao on a worker thread and sends it to the handler as the
 * object of a SPINNER_UPDATE message. A missing or empty list, including one left null by an
 * exception, is reported as BusEvent.EXCEPTION instead.
 */
package com.bravirio.de.gui.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import app.chat.inject.AppHelpers.Helpers;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.db.ContactDao;
import com.bravirio.de.model.Country;

import com.bravirio.de.utils.DialogHelper;

import java.util.ArrayList;

public class LoadSpinnerTask extends AsyncTask<Void, Void, Boolean> {

	private final Context context;
	private final Handler handler;
	private ArrayList<Country> spinnerItems;

    public LoadSpinnerTask(final Context context, final Handler handler) {

        this.context = context;
        this.handler = handler;
    }

	@Override
    protected Boolean doInBackground(final Void... params) {

		// An exception leaves spinnerItems null, and onPostExecute treats that as no data.
		try {
			spinnerItems = ContactDao.getCountries(context);
		}
		catch (Exception e) {

			//ignore exceptions
		}

		// The result is not used; onPostExecute checks spinnerItems itself.
		return Boolean.valueOf(true);
    }


	@Override
	protected final void onPostExecute(final Boolean result) {

		if (handler != null) {

			if (Helpers.isNonEmptyList(spinnerItems)) {

				final Message msg = handler.obtainMessage(BusEvent.SPINNER_UPDATE.ordinal(), spinnerItems);
				handler.sendMessage(msg);
			}
			else {

				DialogHelper.sendEvent(BusEvent.EXCEPTION, handler);
			}
		}
	}
}
