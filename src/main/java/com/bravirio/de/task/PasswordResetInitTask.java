package com.bravirio.de.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.bravirio.de.api.request.InitPasswordResetRequest;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.json.entities.InitPasswordReset;
import com.bravirio.de.network.ConnectionWrapper;

/**
 * Task which builds and submits an HTTP-Request to init a password reset.
 */
public class PasswordResetInitTask extends AsyncTask<Void, Void, Boolean>
{

	/**
	 * builder for init password reset request
	 */
	private final InitPasswordResetRequest builder;
	/**
	 * helper variable in case of an error
	 */
	private Exception error;
	/**
	 * connection wrapper
	 */
	private final ConnectionWrapper requester = new ConnectionWrapper();
	/**
	 * resuls object
	 */
	private InitPasswordReset passwordResetInit;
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
	 * @param context
	 * 
	 * @param builder
	 */
	public PasswordResetInitTask(final Context context, final Handler handler, final InitPasswordResetRequest builder)
	{

		super();
		// Only the builder is required. A null handler just means no result message is posted.
		if (builder == null)
		{
			throw new NullPointerException("builder cannot be null");
		}
		this.handler = handler;
		this.builder = builder;
		this.context = context;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected Boolean doInBackground(final Void... params)
	{
		// Any exception from building, sending or parsing is stored in error and turns the result
		// false, so onPostExecute picks the message on the UI thread.
		boolean success = true;
		try
		{
			this.builder.buildUri();
			final String jsonReplyString = this.requester.sendRequest(this.context, this.builder, false);
			this.passwordResetInit = this.builder.parseInitPasswordReset(jsonReplyString);
		}
		catch (final Exception e)
		{
			e.printStackTrace();
			this.error = e;
			success = false;
		}
		return Boolean.valueOf(success);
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
				// The message what is the BusEvent ordinal, and obj carries the exception.
				// Receivers depend on the enum order staying fixed.
				this.handler.sendMessage(this.handler.obtainMessage(BusEvent.INIT_PASSWORD_RESET_NOK.ordinal(), this.error));
			}
		}
		else
		{
			if (this.handler != null)
			{
				this.handler.sendMessage(this.handler.obtainMessage(BusEvent.INIT_PASSWORD_RESET_OK.ordinal(), this.passwordResetInit));
			}
		}
	}
}
