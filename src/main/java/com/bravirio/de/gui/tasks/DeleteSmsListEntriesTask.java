/*
 * Writes the given entries through SmsDatabase.saveSmsList and removes the same entries from
 * PurchasesCache, both on a worker thread. It then reports to the handler on the UI thread.
 * doInBackground always returns true, so when a handler is present it receives
 * SMS_LIST_ENTRIES_DELETE_OK.
 */
package com.bravirio.de.gui.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.bravirio.de.cache.PurchasesCache;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.db.SmsDatabase;
import com.bravirio.de.model.ListItem;

import com.bravirio.de.utils.DialogHelper;

import java.util.ArrayList;

public class DeleteSmsListEntriesTask extends AsyncTask<Void, Void, Boolean> {

	@SuppressWarnings("unused")
	private static final String TAG = DeleteSmsListEntriesTask.class.getName();

	private final Context context;
	private final Handler handler;
    private final ArrayList<ListItem> smsEntries;

    public DeleteSmsListEntriesTask(final Context context, final Handler handler, final ArrayList<ListItem> smsEntries) {

        if (context == null) {

            throw new NullPointerException("Cannot create DeleteSmsListEntries with an Context that is NULL!");
        }

        // A null context or a null entry list fails at once with NullPointerException instead of
        // later on the worker thread.
        if (smsEntries == null) {

            throw new NullPointerException("Cannot create DeleteSmsListEntries with an deleteList that is NULL!");
        }

        this.context = context;
        this.smsEntries = smsEntries;
        this.handler = handler;
    }

	@Override
    protected Boolean doInBackground(final Void... params) {

		final boolean status = true;

		// The database write happens before the cache removal, and no result from either call is
		// checked, so neither one changes status.
		SmsDatabase.saveSmsList(context, smsEntries);

		PurchasesCache.getInstance().removePurchases(smsEntries);

		return Boolean.valueOf(status);
    }

	@Override
	protected final void onPostExecute(final Boolean status) {

		super.onPostExecute(status);

		// status comes from doInBackground, which always returns true.
		if (!status) {

			if (handler != null) {

				DialogHelper.sendEvent(BusEvent.SMS_LIST_ENTRIES_DELETE_NOK, handler);
			}
		}
		else {

			if (handler != null) {

				DialogHelper.sendEvent(BusEvent.SMS_LIST_ENTRIES_DELETE_OK, handler);
			}
		}
	}
}
