/*
 * Stores a changed NewsItem through NewsDao on a worker thread. If the update reports a nonzero
 * count, all news items are read again into CallCache. The handler then receives
 * APP_NEWSFEED_HIDE_OK or APP_NEWSFEED_HIDE_NOK.
 */
package com.bravirio.de.gui.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.bravirio.de.cache.CallCache;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.db.NewsDao;
import com.bravirio.de.model.NewsItem;

import com.bravirio.de.utils.DialogHelper;

public class HideNewsfeedTask extends AsyncTask<Void, Void, Boolean> {

	private final Context context;
	private final Handler handler;
    private final NewsItem newsItem;

    public HideNewsfeedTask(final Context context, final Handler handler, final NewsItem newsItem) {

        this.context = context;
        this.handler = handler;
        this.newsItem =  newsItem;
    }

	@Override
    protected Boolean doInBackground(final Void... params) {

		boolean status = false;

		// A null item or any exception leaves status false and the cache unchanged.
		try {
			if (newsItem != null) {

				final int saved = NewsDao.updateNewsItem(newsItem, context);

				// A zero count from updateNewsItem means nothing was saved, so the cache is not
				// reloaded.
				if (saved != 0) {

					CallCache.getInstance().setCalls(NewsDao.getNewsItems(context));

					status = true;
				}
			}
		}
		catch (Exception e) {

			//ignore
		}

		return Boolean.valueOf(status);
    }


	@Override
	protected final void onPostExecute(final Boolean status) {

		if (handler != null) {

			if (status) {

				DialogHelper.sendEvent(BusEvent.APP_NEWSFEED_HIDE_OK, handler);
			}
			else {

				DialogHelper.sendEvent(BusEvent.APP_NEWSFEED_HIDE_NOK, handler);
			}
		}
	}
}
