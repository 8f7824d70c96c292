package com.bravirio.de.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.bravirio.de.api.request.InvoiceListRequest;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.json.entities.GetInvoiceListEntry;
import com.bravirio.de.network.ConnectionWrapper;

import java.util.ArrayList;

/**
 * Task which builds and submits an HTTP-Request to get the Invoice- List
 */
public class InvoiceListTask extends AsyncTask<Void, Void, Boolean>
{

	/**
	 * builder for invoice list request
	 */
	private final InvoiceListRequest builder;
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
	private ArrayList<GetInvoiceListEntry> invoices;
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
	public InvoiceListTask(final Context context, final Handler handler,
			final InvoiceListRequest builder)
	{

		// The builder is checked up front because doInBackground uses it without a check. The
		// handler may be null, in which case no result message is posted.
		super();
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
	protected Boolean doInBackground(Void... params)
	{
		// Any exception from building, sending or parsing is stored in error and turns the result
		// false, so onPostExecute picks the message on the UI thread.
		boolean success = true;
		try
		{
			this.builder.buildUri();
			final String jsonReplyString = this.requester.sendRequest(context, this.builder, false);
			this.invoices = this.builder.parseInvoiceList(jsonReplyString);
		}
		catch (Exception e)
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
				// The message what is the BusEvent ordinal, so receivers depend on the enum order
				// staying fixed.
				this.handler.sendMessage(this.handler.obtainMessage(BusEvent.INVOICE_LIST_NOK.ordinal(), this.error));
			}
		}
		else
		{
			if (this.handler != null)
			{
				this.handler.sendMessage(this.handler.obtainMessage(BusEvent.INVOICE_LIST_OK.ordinal(), this.invoices));
			}
		}
	}
}
