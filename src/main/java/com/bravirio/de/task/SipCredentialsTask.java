/*
 * Fetches SIP credentials and saves the username, password and server in AppPreferences, but only
 * when all three are non-blank. A reply with any blank field returns false without throwing, so
 * error stays null and the NOK message carries a null obj. Results are reported only through the
 * optional handler, as BusEvent ordinals.
 */
package com.bravirio.de.task;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.AsyncTask;
import android.os.Handler;

import app.chat.inject.AppHelpers.Helpers;
import com.bravirio.de.api.request.SipCredentialsRequest;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.json.entities.GetSipCredentials;
import com.bravirio.de.network.ConnectionWrapper;

/**
 * Task which builds and submits an HTTP-Request to get the sip credntials.
 */
public class SipCredentialsTask extends AsyncTask<Void, Void, Boolean>
{

	/**
	 * builder for sip credentials request
	 */
	private final SipCredentialsRequest builder;
	/**
	 * helper variable in case of an error
	 */
	private Exception error;
	
	/**
	 * connection wrapper
	 */
	private final ConnectionWrapper requester = new ConnectionWrapper();

	/**
	 * restuls object
	 */
	private GetSipCredentials sipCredentials;
	/**
	 * android context object
	 */
	private final Context context;

	/**
	 * handler to use for posting any result messages
	 */
	private final Handler handler;

	/**
	 * constructor
	 * 
	 * @param builder
	 */
	public SipCredentialsTask(final ContextWrapper contextWrapper, final Handler handler, final SipCredentialsRequest builder)
	{

		super();
		if (builder == null)
		{
			throw new NullPointerException("builder cannot be null");
		}
		// Checked because getApplicationContext is called on it below.
		if (contextWrapper == null)
		{
			throw new NullPointerException("context cannot be null");
		}
		this.handler = handler;
		this.builder = builder;
		// Only the application context is kept, not the wrapper that was passed in.
		this.context = contextWrapper.getApplicationContext();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected Boolean doInBackground(final Void... params)
	{
		try
		{
			this.builder.buildUri();
			final String jsonReplyString = this.requester.sendRequest(this.context, this.builder, false);

			this.sipCredentials = this.builder.parseSipCredentials(jsonReplyString);

			// If any of the three fields is blank, nothing is saved and the method falls through
			// to return false.
			if (Helpers.isNotBlank(this.sipCredentials.getPassword()) && Helpers.isNotBlank(this.sipCredentials.getUsername()) && Helpers.isNotBlank(this.sipCredentials.getServer()))
			{
				AppPreferences.setSipUser(context, this.sipCredentials.getUsername());
				AppPreferences.setSipPassword(context, this.sipCredentials.getPassword());
				AppPreferences.saveSipServer(context, this.sipCredentials.getServer());

				// Returned only after all three values have been written.
				return true;
			}

		}
		catch (final Exception e)
		{
			e.printStackTrace();
			this.error = e;
		}

		// Reached both after an exception and after a reply with a blank field.
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected void onPostExecute(final Boolean result)
	{
		super.onPostExecute(result);

		if (!result.booleanValue())
		{
			if (this.handler != null)
			{
				// error is null here when the failure came from a blank field rather than an
				// exception.
				this.handler.sendMessage(this.handler.obtainMessage(BusEvent.SIP_CREDENTIALS_READ_NOK.ordinal(), this.error));
			}
		}
		else
		{
			if (this.handler != null)
			{
				this.handler.sendMessage(this.handler.obtainMessage(BusEvent.SIP_CREDENTIALS_READ_OK.ordinal(), this.sipCredentials));
			}
		}
	}
}
