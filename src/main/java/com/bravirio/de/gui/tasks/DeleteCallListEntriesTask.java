/*
 * Marks the given call-list entries as deleted through CallListDao on a worker thread. When at
 * least one row changed, the whole call list is read again and replaces the contacts in
 * ContactCache. The handler, if present, receives CALLLIST_ENTRIES_DELETE_OK on success and
 * CALLLIST_ENTRIES_DELETE_NOK otherwise.
 */
package com.bravirio.de.gui.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.bravirio.de.cache.ContactCache;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.db.CallListDao;

import com.bravirio.de.utils.DialogHelper;

import java.util.ArrayList;

public class DeleteCallListEntriesTask extends AsyncTask<Void, Void, Boolean> {

	private static final String TAG = DeleteCallListEntriesTask.class.getName();

	private final Context context;
	private final Handler handler;
    private final ArrayList<Long> entryIds;

    public DeleteCallListEntriesTask(final Context context, final Handler handler, final ArrayList<Long> entryIds) {

        if (context == null) {

            throw new NullPointerException("Cannot create DeleteCallListEntries with an Context that is NULL!");
        }

        // A null context or a null id list fails at once with NullPointerException instead of
        // later on the worker thread.
        if (entryIds == null) {

            throw new NullPointerException("Cannot create DeleteCallListEntries with an deleteList that is NULL!");
        }

        this.context = context;
        this.entryIds = entryIds;
        this.handler = handler;
    }

	@Override
    protected Boolean doInBackground(final Void... params) {

		boolean status = false;

		final int deleted = CallListDao.markDeleted(context, entryIds);

		// Zero marked rows, for example from an empty id list, counts as a failure and leaves the
		// cache untouched.
		if (deleted > 0) {

			// The cache is replaced by a fresh read of the call list, not edited in place, so it
			// matches the stored list after the change.
			ContactCache.getInstance().setContacts(CallListDao.getCallList(context));

			status = true;
		}

		return Boolean.valueOf(status);
    }

	@Override
	protected final void onPostExecute(final Boolean status) {

		super.onPostExecute(status);

		if (!status) {

			if (handler != null) {

				DialogHelper.sendEvent(BusEvent.CALLLIST_ENTRIES_DELETE_NOK, handler);
			}
		}
		else {

			if (handler != null) {

				DialogHelper.sendEvent(BusEvent.CALLLIST_ENTRIES_DELETE_OK, handler);
			}
		}
	}
}
