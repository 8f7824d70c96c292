/*
 * Reads the device profile contact on a worker thread and hands it to the UI thread in a
 * SET_OWN_CONTACT_OK message on the given handler.
 */
package com.bravirio.de.gui.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.bravirio.de.common.BusEvent;
import com.bravirio.de.db.AndroidDAO;
import com.bravirio.de.gui.fragments.views.ContactItemHolder;
import com.bravirio.de.model.Contact;

public class LoadOwnContactTask extends AsyncTask<Void, Void, Bitmap> {
	private final Context context;
	private final Handler handler;
	/**
	 * Written in doInBackground and read in onPostExecute; AsyncTask makes the worker's write
	 * visible to the UI thread.
	 */
	private Contact ownContact;

	public LoadOwnContactTask(Context activity, Handler handler, ContactItemHolder holder) {
		this.context = activity;
		this.handler = handler;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		AndroidDAO dao = new AndroidDAO(context);
		try {
			ownContact = dao.getProfileICS();
		} catch (Exception ex) {

		}
		// No bitmap is produced. The result is always null, and the contact reaches onPostExecute
		// through ownContact, which can be null.
		return null;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
		if (handler != null) {
		    Message msg = handler.obtainMessage(BusEvent.SET_OWN_CONTACT_OK.ordinal(), ownContact);
		    handler.sendMessage(msg);
		}
	}

}
