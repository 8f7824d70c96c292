/*
 * Looks up a contact's name and id by phone number through AndroidDAO on a worker thread. The
 * result, which may be null, is delivered as the object of a LOAD_CONTACT_RESULT message.
 */
package com.bravirio.de.gui.tasks;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import app.chat.inject.AppHelpers.Helpers;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.db.AndroidDAO;
import com.bravirio.de.model.Contact;

public class LoadContactTask extends AsyncTask<Void, Void, Boolean> {

	private Contact contact;
	private final Context context;
	private final Handler handler;
    private final String phoneNumber;

    /**
     * An activity, a handler and a non-blank number are required. Each failed check throws
     * NullPointerException, including for a number that is blank but not null.
     */
    public LoadContactTask(final Activity activity, final String phoneNumber, final Handler handler) {

    	contact = null;

        if (activity == null) {

            throw new NullPointerException("Cannot create LoadContactFromAndroid with an Activity that is NULL!");
        }

        if (handler == null) {

            throw new NullPointerException("Cannot create LoadContactFromAndroid with an handler that is NULL!");
        }

        if (Helpers.isBlank(phoneNumber)) {

            throw new NullPointerException("Cannot create LoadContactFromAndroid with an phone number that is NULL!");
        }

        // Only the application context is kept, so the task holds no reference to the activity
        // after construction.
        this.context = activity.getApplicationContext();
        this.phoneNumber = phoneNumber;
        this.handler = handler;
    }

	@Override
    protected Boolean doInBackground(final Void... params) {

		// Written on the worker thread and read in onPostExecute, after doInBackground has
		// finished.
		this.contact = new AndroidDAO(context).getContactNameAndIdByNumber(phoneNumber);

		// Always true: a failed lookup shows only as a null contact in the message.
		return Boolean.valueOf(true);
    }

	@Override
	protected final void onPostExecute(final Boolean status) {

		super.onPostExecute(status);

		if (handler != null) {

			final Message msg = handler.obtainMessage(BusEvent.LOAD_CONTACT_RESULT.ordinal(), contact);

			handler.sendMessage(msg);
		}
	}
}
