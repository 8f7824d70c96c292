/*
 * Downloads the call list, stores it in the local database and refreshes the shared ContactCache
 * before reporting to an optional Handler. The constructor marks the cache pending, and
 * doInBackground clears that flag on both the success and the failure path. On success the cache
 * is filled from what CallListDao reads back after saving, while the Handler receives the parsed
 * list from the response.
 */
package com.bravirio.de.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.bravirio.de.api.request.GetCallListBuilder;
import com.bravirio.de.cache.ContactCache;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.db.CallListDao;
import com.bravirio.de.json.entities.GetCallListEntry;
import com.bravirio.de.network.ConnectionWrapper;

import java.util.ArrayList;

public class CallListTask extends AsyncTask<Void, Void, Boolean> {

	private final ConnectionWrapper requestSender = new ConnectionWrapper();
	private final Handler handler;
	private final GetCallListBuilder builder;
	private Exception error;
	private ArrayList<GetCallListEntry> callList;
	private final Context context;
		
	public CallListTask(final Handler handler, final GetCallListBuilder builder, final Context context) {
		if (builder == null) {
			throw new NullPointerException("builder cannot be null");
		}

		this.handler = handler;
		this.builder = builder;
		this.context = context;
		// Set at construction, before execute is called, so the cache already counts as pending
		// while the task waits to start.
		ContactCache.getInstance().setPending(true);
	}

	@Override
	protected Boolean doInBackground(final Void... params) {

		Boolean result = Boolean.FALSE;

		try {
			builder.build();
			final String httpResponse = requestSender.sendRequest(context, builder, false);

			callList = builder.parse(httpResponse);
			final int rowsAffected = CallListDao.saveCallList(callList, context);
			
			// Reads back from the database after the save, so the cache reflects the stored rows
			// rather than the raw response.
			ContactCache.getInstance().setContacts(CallListDao.getCallList(context));
			ContactCache.getInstance().setSynced(true);
			ContactCache.getInstance().setPending(false);
			
			// The last-request timestamp moves only when the save touched at least one row; a save
			// returning 0 leaves it unchanged.
			if (rowsAffected > 0) {
				AppPreferences.refreshLastCallListRequestTimestamp(context);
			}

			result = Boolean.TRUE;
		}

		catch (final Exception e) {
			e.printStackTrace();
			error = e;
			// Without this reset a failed request would leave the cache pending, since nothing
			// else in this task clears the flag.
			ContactCache.getInstance().setPending(false);
			result = Boolean.FALSE;
		}

		return result;
	}

	@Override
	protected void onPostExecute(final Boolean result) {
		super.onPostExecute(result);

		if (!result) {
			
			if (handler != null) {
				final Message message = handler.obtainMessage(BusEvent.CALLLIST_NOK.ordinal(), error);
				handler.sendMessage(message);
			}
		}

		else {

			if (handler != null) {
				final Message message = handler.obtainMessage(BusEvent.CALLLIST_OK.ordinal(), callList);
				handler.sendMessage(message);
			}
		}
	}

}
