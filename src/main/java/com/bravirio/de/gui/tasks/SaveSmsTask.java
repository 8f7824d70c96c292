/*
 * Inserts one SMS item into the SMS database on a worker thread. Then, on the UI thread, it moves
 * the item to the front of the purchases cache and posts the two finish events that LoadData posts
 * at its last stage.
 */
package com.bravirio.de.gui.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.bravirio.de.cache.PurchasesCache;
import com.bravirio.de.db.SmsDatabase;
import com.bravirio.de.events.FinishEventFive;
import com.bravirio.de.events.FinishEventFour;
import com.bravirio.de.model.ListItem;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class SaveSmsTask extends AsyncTask<Void, Void, Boolean> {
	private final Context context;
	private final ListItem sms;

	public SaveSmsTask(Context context, ListItem sms) {
		if(context == null) {
			throw new NullPointerException("Cannot create SaveSms with an Context that is NULL!");
		}
		if(sms == null) {
			throw new NullPointerException("Cannot create SaveSms with an sms that is NULL!");
		}

		this.context = context;
		this.sms = sms;
	}

	@Override
	protected Boolean doInBackground(Void... arg0) {
		boolean ret = true;
		try {
			// The insert's return value becomes the item's parentId. If the insert throws,
			// parentId keeps its old value and the result is false.
			sms.parentId = SmsDatabase.insertSms(context, sms);
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// The cache move and both events happen whether or not the insert succeeded.
		ArrayList<ListItem> list = new ArrayList<ListItem>();
		list.add(sms);
		PurchasesCache.getInstance().moveToFront(list);
		EventBus.getDefault().post(new FinishEventFour(FinishEventFour.FinishEventFourType.FINISH));
		EventBus.getDefault().post(new FinishEventFive(FinishEventFive.FinishEventFiveType.FINISH));
	}


}
