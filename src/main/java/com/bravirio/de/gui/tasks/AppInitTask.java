package com.bravirio.de.gui.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.utils.DialogHelper;

/**
 * Logs out: puts the app back into its first-run state by clearing the stored settings and
 * reloading them, then answers LOGGED_OUT_OK or LOGGED_OUT_NOK through the handler.
 */
public class AppInitTask extends AsyncTask<Void, Void, Boolean> {

	private final Context context;
	private final Handler handler;

	public AppInitTask(final Context context, final Handler handler) {

		this.context = context;
		this.handler = handler;
	}

	@Override
	protected Boolean doInBackground(final Void... params) {

		final boolean cleared = PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
		AppPreferences.load(context);
		return Boolean.valueOf(cleared);
	}

	@Override
	protected void onPostExecute(final Boolean status) {

		super.onPostExecute(status);

		if (handler != null) {

			DialogHelper.sendEvent(status ? BusEvent.LOGGED_OUT_OK : BusEvent.LOGGED_OUT_NOK, handler);
		}
	}
}
