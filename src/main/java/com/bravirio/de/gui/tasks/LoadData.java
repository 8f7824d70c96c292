/*
 * Loads contacts, the dial-in list, the call list and stored SMS into the app caches in the
 * background, and reports five stages to the UI thread. doInBackground first resets the contact,
 * call and purchases cache flags. It then fills each cache in turn, setting progress to the stage
 * number before each publishProgress. onProgressUpdate walks published up to progress and posts
 * the EventBus events of every stage it passes, so a stage that was skipped still gets handled in
 * order. The two network steps run only when connected and registration is not skipped; an
 * exception in one is printed and the rest continue.
 */
package com.bravirio.de.gui.tasks;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import app.chat.inject.AppHelpers.Helpers;
import com.bravirio.de.api.request.DialinListRequest;
import com.bravirio.de.api.request.GetCallListBuilder;
import com.bravirio.de.cache.CallCache;
import com.bravirio.de.cache.ContactCache;
import com.bravirio.de.cache.ContactManager;
import com.bravirio.de.cache.PaymentCache;
import com.bravirio.de.cache.PurchasesCache;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.db.AndroidDAO;
import com.bravirio.de.db.CallListDao;
import com.bravirio.de.db.ContactDatabase;
import com.bravirio.de.db.SmsDatabase;
import com.bravirio.de.db.helpers.AppDatabaseHelper;
import com.bravirio.de.events.LoadCallListEvent;
import com.bravirio.de.events.FinishEventFive;
import com.bravirio.de.events.FinishEventFour;
import com.bravirio.de.events.LoadServerContactEvent;
import com.bravirio.de.events.LoadContactEvent;
import com.bravirio.de.json.entities.GetDialinListEntry;
import com.bravirio.de.json.entities.GetCallListEntry;
import com.bravirio.de.model.ListItem;
import com.bravirio.de.network.ConnectionWrapper;
import com.bravirio.de.receiver.WidgetProviderLarge;
import com.bravirio.de.utils.BravirioUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class LoadData extends AsyncTask<Void, Void, Void> {

	private static final String TAG = "com.bravirio.de.gui.b.l";
	private final Context context;
	/**
	 * Highest stage reached so far, 1 to 5; written on the worker thread and read by
	 * onProgressUpdate on the UI thread.
	 */
	private int progress;
	/** The last stage whose events were posted; stages reached meanwhile are posted in order. */
	private int published;
	/** Set when the dial-in list has loaded, so stage 3 events are posted only then. */
	private boolean dialinLoaded;

	public LoadData(Context context) {
		// Every stage and the widget broadcast use the context, so a null is rejected here instead
		// of failing later on the worker thread.
		if (context == null) {
			throw new NullPointerException(
					"Cannot create LoadData with context that is NULL!");
		}
		this.context = context;
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		// force loading
		PaymentCache.getInstance();

		// Flags are reset before any load, so each one is set back only by the step that refills
		// its cache.
		CallCache.getInstance().setRefreshed(false);
		ContactManager.getInstance().setLoaded(false);
		PurchasesCache.getInstance().setLoaded(false);
		ContactCache.getInstance().setPending(true);
		ContactCache.getInstance().setSynced(false);
		// Preferences must be ready before the network checks below call isSkipRegistration and
		// the call-list step reads its timestamp.
		if (!AppPreferences.initialized) {
			AppPreferences.load(context);
		}

		final ConnectionWrapper connectionWrapper = new ConnectionWrapper();
		final ContactDatabase contactDatabase = new ContactDatabase(context);
		final AndroidDAO dao = new AndroidDAO(context);
		// The first pass reads the contacts saved by the previous run. loaded is set this early
		// only when that gives at least one contact, the same test case 1 of onProgressUpdate
		// makes.
		ContactManager.getInstance().setContacts(contactDatabase.loadContacts());
		if (ContactManager.getInstance().listAllContacts(true).size() > 0) {
			ContactManager.getInstance().setLoaded(true);
		}
		progress = 1;
		publishProgress();
		// The second pass replaces them with the device contact list and marks loaded even when
		// that list is empty.
		ContactManager.getInstance().setContacts(dao.getContactList());
		ContactManager.getInstance().setLoaded(true);
		progress = 2;
		publishProgress();
		// clear stored contacts
		final AppDatabaseHelper dbHelper = new AppDatabaseHelper(context, "bravirio_db", 6);
		dbHelper.clearContacts(context);

		// save contacts into the app database
		contactDatabase.saveContacts(ContactManager.getInstance().getContacts());
		// On success this step sets dialinLoaded and reaches stage 3. On any exception progress
		// stays at 2 and next jumps to 4, so onProgressUpdate passes stage 3 without posting its
		// event.
		if (BravirioUtils.isNetworkConnected(context) && !AppPreferences.isSkipRegistration()) {
			try {
				DialinListRequest dialinListRequest = new DialinListRequest(context);
				dialinListRequest.buildUri();
				String jsonResult = connectionWrapper.sendRequest(context, dialinListRequest, false);
				ArrayList<GetDialinListEntry> list = dialinListRequest.parseDialinList(jsonResult);
				ContactManager.getInstance().loadContacts(context, list);
				dialinLoaded = true;
				progress = 3;
				publishProgress();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		if (BravirioUtils.isNetworkConnected(context) && !AppPreferences.isSkipRegistration()) {
			try {
				GetCallListBuilder getCallListBuilder = new GetCallListBuilder(
						context);
				// Only calls since the stored timestamp are requested. The timestamp moves forward
				// only when at least one entry was saved, so an empty reply keeps the old start
				// point.
				getCallListBuilder.fromTimestamp = AppPreferences.getLastCallListRequestTimestamp();
				getCallListBuilder.build();
				String jsonResult = connectionWrapper.sendRequest(context, getCallListBuilder, false);
				ArrayList<GetCallListEntry> callIds = getCallListBuilder.parse(jsonResult);
				int count = CallListDao.saveCallList(callIds, context);
				// The cache is refilled from CallListDao after saving, not straight from the
				// parsed reply.
				ContactCache.getInstance().setContacts(CallListDao.getCallList(context));
				ContactCache.getInstance().setSynced(true);
				if (count > 0) {
					AppPreferences.refreshLastCallListRequestTimestamp(context);
				}
			} catch (final Exception ex) {
				ex.printStackTrace();
			}
		}
		// Pending is cleared even when the call-list step failed or was skipped, so stage 4 is
		// always reached.
		ContactCache.getInstance().setPending(false);
		progress = 4;
		publishProgress();
		
		PurchasesCache purchasesCache = PurchasesCache.getInstance();
		// SMS items are grouped by number. Expanded items are dropped, and a number stays only if
		// an item remains. For example, items [expanded, not expanded] keep one item, while a
		// number with only expanded items is removed.
		final LinkedHashMap<String, ArrayList<ListItem>> orgMap = SmsDatabase.loadSms(context);
		final LinkedHashMap<String, ArrayList<ListItem>> filtered = new LinkedHashMap<>();


        for (String number : orgMap.keySet()) {
            ArrayList<ListItem> orgList = orgMap.get(number);
            if (Helpers.isEmptyList(orgList)) {
                continue;
            }

            ArrayList<ListItem> filterList = new ArrayList();
            for (ListItem listItem : orgMap.get(number)) {
                if (!listItem.expanded) {
                    filterList.add(listItem);
                }
            }

            if (Helpers.isNonEmptyList(filterList)) {
                filtered.put(number, filterList);
            }
        }
        
        LinkedHashMap<String, ArrayList<ListItem>> map = new LinkedHashMap<>();
        // reverse
        List<String> list = new ArrayList<>(filtered.keySet());
        for (int i = list.size(); --i >= 0; ) {
            String key = list.get(i);
            map.put(key, filtered.get(key));
        }
        purchasesCache.setPurchases(map);
			
		purchasesCache.setLoaded(true);
		progress = 5;
		publishProgress();
		// State is set on the worker thread here, so LoadDataManager.start may launch a new run
		// before the stage 5 events reach the UI thread.
		LoadDataManager.getInstance().state = LoadDataManager.LoadState.FINISH;
		return null;
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		// Case 1 refreshes the large widget and posts LoadContactEvent only if the first pass found
		// contacts.
		while (published < progress) {
		published++;
		switch (published) {
		case 1:
			// Stage 1 also sends an APPWIDGET_UPDATE broadcast to the large widget provider.
			Intent i = new Intent(context, WidgetProviderLarge.class);
			i.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			context.sendBroadcast(i);
			if (ContactManager.getInstance().listAllContacts(true).size() > 0) {
				EventBus.getDefault().post(
						new LoadContactEvent(LoadContactEvent.LoadContactEventType.FINISH));
			}
			break;
		case 2:
			// Stage 2 always posts the contact FINISH event, so listeners can get it twice when
			// stage 1 posted it too.
			EventBus.getDefault().post(
					new LoadContactEvent(LoadContactEvent.LoadContactEventType.FINISH));
			break;
		case 3:
			if (dialinLoaded) {
				EventBus.getDefault().post(
						new LoadServerContactEvent(LoadServerContactEvent.LoadServerContactEventType.FINISH));
			}
			break;
		case 4:
			EventBus.getDefault().post(
					new LoadCallListEvent(LoadCallListEvent.LoadCallListEventType.FINISH));
			break;
		case 5:
			// These are the same two finish events SaveSmsTask posts, sent here once the filtered
			// SMS map is in the purchases cache.
			EventBus.getDefault().post(new FinishEventFour(FinishEventFour.FinishEventFourType.FINISH));
			EventBus.getDefault().post(new FinishEventFive(FinishEventFive.FinishEventFiveType.FINISH));
			break;
		default:
			break;
		}
		}
	}
}
