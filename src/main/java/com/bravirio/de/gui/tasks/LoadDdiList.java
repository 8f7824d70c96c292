/*
 * Loads the DDI list into DdiCache on a worker thread, then sends a LOAD_DDI event through the
 * handler given at construction.
 */
package com.bravirio.de.gui.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.bravirio.de.cache.DdiCache;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.utils.DialogHelper;

import org.json.JSONException;

public class LoadDdiList extends AsyncTask<Void, Void, Boolean> {
	private final Context context;
	private final Handler handler;

	public LoadDdiList(Context context, Handler handler) {
		if(context == null) {
			throw new NullPointerException("Cannot create LoadDdiList with an Context that is NULL!");
		}
		if (handler == null) {
			throw new NullPointerException("Cannot create LoadDdiList with an handler that is NULL!");
		}
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected Boolean doInBackground(Void... arg0) {
		// false is returned only when loadDdiList throws JSONException; other exceptions are not
		// caught here.
		boolean ret = true;
		try {
			DdiCache.getInstance(context).loadDdiList();
		} catch (final JSONException e) {
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// LOAD_DDI is sent whether the load succeeded or not, and the Boolean result is not passed
		// along.
		if(handler != null) {
			DialogHelper.sendEvent(BusEvent.LOAD_DDI, handler);
		}
	}


}
