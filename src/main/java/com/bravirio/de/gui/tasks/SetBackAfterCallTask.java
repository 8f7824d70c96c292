/*
 * Runs on a worker thread and deletes a contact by its id through AndroidDAO. Each failure is
 * passed to AppLogger and printed instead of being thrown.
 */
package com.bravirio.de.gui.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.bravirio.de.db.AndroidDAO;
import com.bravirio.de.utils.AppLogger;

/**
 * Deletes the contact and updates the call log entry after a call.
 */
public class SetBackAfterCallTask extends AsyncTask<Void, Void, Boolean> {
	private final Context context;
	private final String number;
	private final String name;
	private final long callLogId;
	/**
	 * An id of -1 is refused: doInBackground throws before deleting, and the exception is logged.
	 */
	private final int contactId;

	public SetBackAfterCallTask(final Context context, final String phoneNumber, final String name, final int contactID) {
		this.context = context;
		number = phoneNumber;
		this.name = name;
		callLogId = -2;
		contactId = contactID;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		final AndroidDAO dao = new AndroidDAO(context);
		try {
			if (contactId == -1) {
				throw new Exception("SetBackAfterCall - bravirioContactId == -1");
			}
			dao.deleteContactById(contactId);
		} catch (final Exception ex) {
			AppLogger.logException(context, ex);
			ex.printStackTrace();
		}

		try {
			if (callLogId > -2) {
				if (callLogId == -1) {
					throw new Exception("SetBackAfterCall - bravirioCallLogId == -1");
				}
				dao.updateCallLogEntry(number, name, callLogId);
			}
		} catch (final Exception ex) {
			AppLogger.logException(context, ex);
			ex.printStackTrace();
		}
		// true is returned whatever happened in either step, so the result never reflects a failed
		// delete.
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
	}
}
