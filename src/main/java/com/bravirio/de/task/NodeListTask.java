/*
 * Requests the list of country nodes in the background and reports it to an optional Handler.
 * Unlike the other tasks here, it prepares the request with buildUri and reads the reply with
 * parseCountryNodes. Any exception is caught into error, and onPostExecute posts NODE_LIST_NOK
 * with it or NODE_LIST_OK with the parsed list, keyed by the enum ordinal.
 */
package com.bravirio.de.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.bravirio.de.api.request.CountryNodesRequest;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.json.entities.CountryNode;
import com.bravirio.de.network.ConnectionWrapper;

import java.util.ArrayList;

public class NodeListTask extends AsyncTask<Void, Void, Boolean> {
	
	private final ConnectionWrapper requestSender = new ConnectionWrapper();
	private final Handler handler;
	private final CountryNodesRequest builder;
	private Exception error;
	/**
	 * Null unless parsing succeeded; only sent in the OK message.
	 */
	private ArrayList<CountryNode> nodeList;
	
	private final Context context;
	
	public NodeListTask(final Handler handler, final CountryNodesRequest builder, final Context context) {
		if (builder == null) {
			throw new NullPointerException("builder cannot be null");
		}
		
		this.handler = handler;
		this.builder = builder;
		this.context = context;
	}
	
	@Override
	protected Boolean doInBackground(final Void... params) {

		Boolean result = Boolean.FALSE;

		try {
			builder.buildUri();
			final String httpResponse = requestSender.sendRequest(context, builder, true);

			nodeList = builder.parseCountryNodes(httpResponse);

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

		if (!result) {

			if (handler != null) {
				// Receivers match on the BusEvent ordinal, so the enum order must stay stable for
				// them.
				final Message message = handler.obtainMessage(BusEvent.NODE_LIST_NOK.ordinal(), error);

				handler.sendMessage(message);
			}

		}
		else {

			if (handler != null) {
				final Message message = handler.obtainMessage(BusEvent.NODE_LIST_OK.ordinal(), nodeList);

				handler.sendMessage(message);
			}

		}
	}
}
