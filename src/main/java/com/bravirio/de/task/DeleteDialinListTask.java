package com.bravirio.de.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.bravirio.de.api.request.DeleteDialinListBuilder;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.network.ConnectionWrapper;
import com.bravirio.de.utils.DialogHelper;

/**
 * Sends a delete request for the dial-in list and posts OK or NOK to the optional handler. Nothing
 * is parsed from the response.
 */
public class DeleteDialinListTask extends AsyncTask<Void, Void, Boolean> {
	
	private final ConnectionWrapper requestSender = new ConnectionWrapper();
	private final Handler handler;
	private final Context context;
	private final DeleteDialinListBuilder builder;
	private Exception error;
	
	/**
	 * No argument is checked here. A null builder fails inside doInBackground and is reported as
	 * NOK.
	 */
	public DeleteDialinListTask(Handler handler, Context context, final DeleteDialinListBuilder builder) {
		super();
		
		this.handler = handler;
		this.context = context;
		this.builder = builder;
	}
	
	@Override
	protected Boolean doInBackground(Void... arg0) {
		
		Boolean result = Boolean.FALSE;

		try {
			builder.build();
			
			requestSender.sendRequest(context, builder, true);

			result = Boolean.TRUE;
		}

		catch (final Exception e) {
			e.printStackTrace();
			error = e;
			result = Boolean.FALSE;
		}

		return result;
	}
	
	@Override
	protected void onPostExecute(final Boolean result) {
		super.onPostExecute(result);

		if (result) {

			if (handler != null) {
				DialogHelper.sendEvent(BusEvent.DELETE_DIAL_IN_LIST_OK, handler);
			}
		}
		else {
			if (handler != null) {
				final Message message = handler.obtainMessage(BusEvent.DELETE_DIAL_IN_LIST_NOK.ordinal(), error);
				handler.sendMessage(message);
			}
		}
	}
}
