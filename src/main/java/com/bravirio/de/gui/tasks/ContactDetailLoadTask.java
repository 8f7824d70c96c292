/*
 * Fills a contact detail screen with recent entries and the contact's phone numbers.
 * doInBackground puts the results of AndroidDAO.getCallLogsById into smsEntries. It also gathers
 * PurchasesCache entries for each phone's formatted number into callEntries, sorted newest first.
 * onPostExecute runs on the UI thread: it inflates at most three callEntries rows, then every
 * smsEntries row, into callsLayout, and rebuilds numbersLayout with one row per phone. It then
 * shows or hides sectionLayout and finally sends CONTACT_DETAIL_LOADED to the handler.
 */
package com.bravirio.de.gui.tasks;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.chat.inject.AppHelpers.Helpers;
import com.bravirio.de.R;
import com.bravirio.de.cache.PurchasesCache;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.db.AndroidDAO;
import com.bravirio.de.model.Contact;
import com.bravirio.de.model.ListItem;
import com.bravirio.de.model.Phone;
import com.bravirio.de.model.StoredValue;
import com.bravirio.de.utils.BravirioUtils;

import com.bravirio.de.utils.DialogHelper;

import java.util.ArrayList;
import java.util.Collections;

public class ContactDetailLoadTask extends AsyncTask<Void, Void, Boolean> {

	private static final String TAG = ContactDetailLoadTask.class.getName();

	private final Activity activity;
	private final Context context;
	private final View.OnClickListener clickListener;
	private final Contact contact;
	private final Handler handler;
	private final LinearLayout callsLayout;
	private final LinearLayout numbersLayout;
	private final LinearLayout sectionLayout;
    /**
     * Start of today in milliseconds, taken once at construction, which formatTime compares each
     * timestamp against.
     */
    private final long referenceTime;
    private final int color;
    /**
     * Filled in doInBackground and read in onPostExecute; AsyncTask runs these two steps in that
     * order, so the lists carry the data from the worker step to the UI step.
     */
    private final ArrayList<ListItem> callEntries = new ArrayList<ListItem>();
    private final ArrayList<StoredValue> smsEntries = new ArrayList<StoredValue>();

    public ContactDetailLoadTask(final Activity activity, final Contact contact,  final Handler handler, final LinearLayout callsLayout, final LinearLayout numbersLayout, final LinearLayout sectionLayout, final int color, final View.OnClickListener clickListener) {

    	this.activity = activity;
		this.context = activity.getApplicationContext();
    	this.contact = contact;
        this.handler = handler;
        this.callsLayout = callsLayout;
        this.numbersLayout = numbersLayout;
        this.color = color;
        this.sectionLayout = sectionLayout;
        this.clickListener = clickListener;

        referenceTime = BravirioUtils.startOfTodayMillis();

    	Helpers.dpToPxScaled(5f, context);
    }

    /**
     * Timestamps after the start of today get the short time format, and anything at or before it
     * gets the date and time; for example, an entry from yesterday evening is shown with its date.
     */
    private String formatTime(final long timestamp) {

    	final String result;

    	if (timestamp > referenceTime) {

    		result = BravirioUtils.formatTimeShort(timestamp);
    	}
    	else {

    		result = BravirioUtils.formatDateTime(timestamp);
    	}

    	return result;
    }

	@Override
    protected Boolean doInBackground(final Void... params) {

		boolean status = false;

		final AndroidDAO dao = new AndroidDAO(context);
		final ArrayList<StoredValue> emailEntries = new ArrayList<StoredValue>();

		// A failure while reading the logs is swallowed and leaves the list empty, so the phone
		// numbers are still shown.
		try {

			emailEntries.addAll(dao.getCallLogsById(contact));
		}
		catch (Exception e) {

			//ignore
		}
		// The logs read above become the rows later built with the sms entry layout.
		smsEntries.addAll(emailEntries);

		// Each phone's formatted number is looked up in PurchasesCache, and the entries for all
		// phones are merged into one list before sorting.
		for (Phone number : contact.phones) {

			callEntries.addAll(PurchasesCache.getInstance().getPurchases(number.formattedNumber));
		}

		if (Helpers.isNonEmptyList(callEntries)) {

			// Sorted by sortOrder in descending order, so the rows kept by the three-row cap below
			// are the newest.
			Collections.sort(callEntries, new DateComparator(this));
		}

		return Boolean.valueOf(status);
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected final void onPostExecute(final Boolean result) {

		super.onPostExecute(result);

		// The section is hidden only when both lists are empty.
		if (smsEntries.size() <= 0 && callEntries.size() <= 0) {

			sectionLayout.setVisibility(View.GONE);
		}
		else {

			sectionLayout.setVisibility(View.VISIBLE);
		}

		View convertView;
		TextView desc;
		TextView timeView;
		ImageView flowMode;
		boolean last;

		// callsLayout is cleared only when there is something to add; with no entries it keeps its
		// earlier children.
		if (smsEntries.size() > 0 || callEntries.size() > 0) {

			callsLayout.removeAllViews();
		}

		// When sms rows follow, no call row counts as the last one, so every call row keeps its
		// dash.
		final boolean noSmsEntries = smsEntries.size() == 0;

		if (Helpers.isNonEmptyList(callEntries)) {

			int count = 0;

			for (final ListItem item : callEntries) {

				if (item != null) {

					// count covers only non-null items. A call row is last when no sms rows follow
					// and it is either the third row or the final entry; for example, with two
					// call entries and no sms entries, the second row is last.
					count++;

					//display max. 3 entries
					if (noSmsEntries && (count >= 3 || count == callEntries.size())) {

						last = true;
					}
					else {

						last = false;
					}

					convertView = activity.getLayoutInflater().inflate(R.layout.contact_call_list_item, null);

					final View actionImage = convertView.findViewById(R.id.call_action_image);
					actionImage.setOnClickListener(clickListener);

					desc = (TextView)convertView.findViewById(R.id.call_item_desc);

					desc.setText(item.key);

					final TextView detail = (TextView)convertView.findViewById(R.id.call_item_detail);

					// The item's title is shown as the detail only when the contact has more than
					// one phone; otherwise the detail view is hidden.
					if (contact.phones.size() > 1) {

						detail.setText(item.title);
					}
					else {

						detail.setVisibility(View.GONE);
					}

					timeView = (TextView)convertView.findViewById(R.id.call_item_time);

					timeView.setText(formatTime(item.sortOrder));

					flowMode = (ImageView)convertView.findViewById(R.id.call_item_flow_mode);

					// level 1 selects the outgoing icon and level 2 the incoming icon; any other
					// level leaves flowMode as inflated.
					switch (item.level) {

					case 1: //outgoing
						flowMode.setImageResource(R.drawable.call_outgoing);
						flowMode.setVisibility(View.VISIBLE);
						break;

					case 2: //incoming
						flowMode.setImageResource(R.drawable.call_incoming);
						flowMode.setVisibility(View.VISIBLE);
						break;
					}

					final ImageView phoneIcon = (ImageView)convertView.findViewById(R.id.call_item_image);
					phoneIcon.getDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);

					if (last) {
						//do not display dash after last record
						final View dash = convertView.findViewById(R.id.call_item_dash);
						dash.setVisibility(View.GONE);
					}

					// The row's tag is a Phone built with the title as number and the subtitle as
					// formattedNumber.
					Phone number = new Phone();
					number.number = item.title;
					number.formattedNumber = item.subtitle;

					convertView.setTag(number);

			    	callsLayout.addView(convertView);

					// Stopping after the third shown row caps the call rows at three; null items
					// are skipped and are not counted.
					if (count >= 3) {

						break;
					}
				}
			}
		}

		if (Helpers.isNonEmptyList(smsEntries)) {

			int count = 0;

			// Sms rows are not capped, and each one is appended below the call rows in the same
			// callsLayout.
			for (final StoredValue item : smsEntries) {

				if (item != null) {

					count++;

					last = count == smsEntries.size();

					convertView = activity.getLayoutInflater().inflate(R.layout.contact_sms_entry, null);

					final View actionImage = convertView.findViewById(R.id.sms_action_image);
					actionImage.setOnClickListener(clickListener);

					final TextView detail = (TextView)convertView.findViewById(R.id.call_item_detail);
					detail.setText(item.name);

					timeView = (TextView)convertView.findViewById(R.id.call_item_time);

					timeView.setText(formatTime(item.timestamp));

					flowMode = (ImageView)convertView.findViewById(R.id.call_item_flow_mode);

					// item.count picks the direction icon, with the same mapping as above: 1 for
					// outgoing and 2 for incoming.
					switch (item.count) {

					case 1: //outgoing
						flowMode.setImageResource(R.drawable.call_outgoing);
						flowMode.setVisibility(View.VISIBLE);
						break;

					case 2: //incoming
						flowMode.setImageResource(R.drawable.call_incoming);
						flowMode.setVisibility(View.VISIBLE);
						break;
					}

					final ImageView phoneIcon = (ImageView)convertView.findViewById(R.id.message_list_item_image);
					phoneIcon.getDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);

					if (last) {
						//do not display dash after last record
						final View dash = convertView.findViewById(R.id.call_item_dash);
						dash.setVisibility(View.GONE);
					}

					convertView.setTag(item.name);

			    	callsLayout.addView(convertView);
				}
			}
		}

		if (Helpers.isNonEmptyList(contact.phones)) {

			// numbersLayout is cleared and rebuilt only when the contact has phones.
			numbersLayout.removeAllViews();

			int count = 0;

			for (Phone number : contact.phones) {

				if (number != null) {

					count++;

					last = count == contact.phones.size();

					convertView = activity.getLayoutInflater().inflate(R.layout.contact_phonelist_item, null);

					TextView group = (TextView)convertView.findViewById(R.id.phone_list_item_key);
					TextView phoneNumber = (TextView)convertView.findViewById(R.id.call_item_detail);
					RelativeLayout entryView = (RelativeLayout)convertView.findViewById(R.id.content_detail_layout);
					ImageView phoneIcon = (ImageView)convertView.findViewById(R.id.phone_list_item_image);

					// A drawable is loaded for each row and tinted with color before it is set on
					// the icon.
					final Drawable drawable = context.getResources().getDrawable(R.drawable.phone5_001);
					drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
					phoneIcon.setImageDrawable(drawable);

					ImageView textIcon = (ImageView)convertView.findViewById(R.id.message_list_item_image);
					textIcon.getDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
					textIcon.setVisibility(View.VISIBLE);

					// Label "2" maps to mobile, "1" to home and "3" to work, and any other value
					// to other; a null label leaves the key text as inflated.
					if (number.label != null) {

						if (number.label.equals("2")) {

							group.setText(context.getString(R.string.phone_mobile));
						}
						else if (number.label.equals("1")) {

							group.setText(context.getString(R.string.phone_home));
						}
						else if (number.label.equals("3")) {

							group.setText(context.getString(R.string.phone_work));
						}
						else {

							group.setText(context.getString(R.string.phone_other));
						}
					}

					phoneNumber.setText(number.number);

					if (last) {
						//do not display dash after last record
						final View dash = convertView.findViewById(R.id.call_item_dash);
						dash.setVisibility(View.GONE);
					}

					// The same clickListener gets a String tag from the row body and a Phone tag
					// from the phone icon.
					entryView.setTag(number.number);
					entryView.setOnClickListener(clickListener);

					phoneIcon.setTag(number);
					phoneIcon.setOnClickListener(clickListener);

					numbersLayout.addView(convertView);
				}
			}
		}

		// Sent after all rows are built, whether or not any entries were found.
		DialogHelper.sendEvent(BusEvent.CONTACT_DETAIL_LOADED, handler);
	}
}
