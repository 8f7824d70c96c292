/*
 * Updates the country node in the background, posts the parsed CountryNode or the exception to a
 * Handler, and sends an analytics event under the category Node. Analytics are sent only when a
 * handler was given. On failure the event label is the country code plus the most specific detail
 * available: the first API error message, else the API status code as text, else nothing.
 */
package com.bravirio.de.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.bravirio.de.json.entities.CountryNode;

import app.chat.inject.AppHelpers;
import com.bravirio.de.api.request.UpdateCountryNodeRequest;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.error.ApiException;
import com.bravirio.de.network.ConnectionWrapper;
import com.bravirio.de.utils.analytics.AnalyticsEvent;
import com.bravirio.de.utils.DialogHelper;

public class NodeUpdateTask extends AsyncTask<Void, Void, Boolean> {

	private final Handler handler;
	private final UpdateCountryNodeRequest builder;
	private final ConnectionWrapper requester = new ConnectionWrapper();

	private final Context context;
	private Exception error;

	private CountryNode node;

	public NodeUpdateTask(Handler a_handler, UpdateCountryNodeRequest a_builder, Context a_context) {
		if (a_builder == null) {
			throw new NullPointerException("builder cannot be null");
		}
		this.handler = a_handler;
		this.builder = a_builder;
		this.context = a_context;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		Boolean success = false;
		try {
			this.builder.build();
			String response = this.requester.sendRequest(this.context, this.builder, true);

			this.node = this.builder.parseResponse(response);
			// if we get this far, all is well
			success = true;
		}
		catch (Exception e) {
			e.printStackTrace();
			this.error = e;
		}

		return success;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (!result) {
			if (this.handler != null) {
				Message msg = this.handler.obtainMessage(BusEvent.UPDATE_NODE_NOK.ordinal(), this.error);
				this.handler.sendMessage(msg);
				// First branch: an API exception carrying at least one error whose first message
				// is not blank; that message becomes the second label.
				if (this.error != null && AppHelpers.Helpers.isApiException(this.error)
						&& AppHelpers.Helpers.isNonEmptyList(((ApiException) this.error).getErrors())
						&& AppHelpers.Helpers.isNotBlank(((ApiException) this.error).getErrors().get(0).getMessage())) {
					AnalyticsEvent o = new AnalyticsEvent(this.context);
					o.setCategory("Node");
					o.setAction("Error");
					o.addLabel(this.builder.countryCode, ((ApiException) this.error).getErrors().get(0).getMessage());
					o.send();
				} else if (this.error != null && AppHelpers.Helpers.isApiException(this.error)
						&& AppHelpers.Helpers.isApiErrorWithCode(this.error)) {
					// Reached for an API exception without a usable first message but with a code.
					// The code is appended to the builder DialogHelper returns for an empty string
					// to get its text, so 404 gives the label 404.
					AnalyticsEvent o = new AnalyticsEvent(this.context);
					o.setCategory("Node");
					o.setAction("Error");
					o.addLabel(this.builder.countryCode,
							DialogHelper.createBuilder("").append(((ApiException) this.error).getCode()).toString());
					o.send();
				} else {
					// Non-API errors, a null error, or an API exception with neither message nor
					// code are labeled with the country code alone.
					AnalyticsEvent o = new AnalyticsEvent(this.context);
					o.setCategory("Node");
					o.setAction("Error");
					o.addLabel(this.builder.countryCode);
					o.send();
				}
			}
		}
		else {
			if (this.handler != null) {
				Message msg = this.handler.obtainMessage(BusEvent.UPDATE_NODE_OK.ordinal(), this.node);
				this.handler.sendMessage(msg);
				AnalyticsEvent o = new AnalyticsEvent(this.context);
				o.setCategory("Node");
				o.setAction("Success");
				// The success label is the name of the inner node of the parsed result.
				o.addLabel(this.node.getNode().getName());
				o.send();
			}
		}
	}

}
