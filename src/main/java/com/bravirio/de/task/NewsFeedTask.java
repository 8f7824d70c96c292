package com.bravirio.de.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.bravirio.de.api.request.NewsItemsRequest;
import com.bravirio.de.cache.CallCache;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.db.NewsDao;
import com.bravirio.de.json.entities.GetNewsItemsEntry;
import com.bravirio.de.network.ConnectionWrapper;

import java.util.ArrayList;

/**
 * Task which builds and submits an HTTP-Request to get the news items
 */
public class NewsFeedTask extends AsyncTask<Void, Void, Boolean>
{

	/**
	 * builder for news items request
	 */
	private final NewsItemsRequest builder;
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
	private ArrayList<GetNewsItemsEntry> newsItems;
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
	public NewsFeedTask(final Handler handler, final NewsItemsRequest builder, final Context context)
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
	protected Boolean doInBackground(Void... params)
	{
		boolean success = true;
		try
		{
			this.builder.buildUri();
			final String jsonReplyString = this.requester.sendRequest(context, this.builder, true);
			this.newsItems = this.builder.parseNewsItems(jsonReplyString);
			// The parsed items are saved first, and the cache is then filled from what NewsDao
			// reads back. A failure in either step marks the whole load as failed, even after the
			// request itself succeeded.
			NewsDao.saveNewsItems(this.newsItems, this.context);
			CallCache.getInstance().setCalls(NewsDao.getNewsItems(this.context));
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
				this.handler.sendMessage(this.handler.obtainMessage(BusEvent.APP_NEWSFEED_LOAD_NOK.ordinal(), this.error));
			}
		}
		else
		{
			// The refreshed flag is set on the UI thread and only after a successful load. A
			// failure leaves it as it was.
			CallCache.getInstance().setRefreshed(true);
			if (this.handler != null)
			{
				this.handler.sendMessage(this.handler.obtainMessage(BusEvent.APP_NEWSFEED_LOAD_OK.ordinal(), this.newsItems));
			}
		}
	}
}
