/*
 * Feeds a ListView of invoices grouped by day. setEntries sorts the entries newest first and
 * inserts a synthetic header entry with sectionDate set whenever the formatted date changes. It
 * also fills each entry's time and records a section number per row plus short day labels for the
 * SectionIndexer. getView tells headers from invoices by a non-blank sectionDate, binds either
 * kind through a holder kept in the view tag, and forwards invoice clicks via ItemClickListener2.
 * Neither setEntries nor clear notifies the list.
 */
package com.bravirio.de.gui.fragments.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import app.chat.inject.AppHelpers;
import com.bravirio.de.R;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.common.CurrencyUtil;
import com.bravirio.de.json.entities.GetInvoiceListEntry;
import com.bravirio.de.utils.BravirioUtils;

import java.util.ArrayList;
import java.util.Collections;

public class InvoiceListAdapter extends BaseAdapter implements SectionIndexer {


	private Activity activity; // Parent Activity
	private ArrayList<GetInvoiceListEntry> entries = null;

	private LayoutInflater inflater;
    /**
     * One section number per row, for header and invoice rows alike, built by setEntries.
     */
    private final ArrayList<Integer> sectionPositions;

	private String[] sectionLabels;
	final ListView listView;
	final AdapterView.OnItemClickListener itemClickListener;

	/**
	 * Needs a non-null activity for its inflater; ItemClickListener2 later reads the click
	 * listener and the list view.
	 */
	public InvoiceListAdapter(final Activity activity,AdapterView.OnItemClickListener itemClickListener,ListView listView) {
		this.activity = activity;
		this.itemClickListener =itemClickListener;
		this.listView =listView;
		inflater = ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		entries = new ArrayList<>();

		CurrencyUtil.currencyFormatFor(activity.getApplicationContext());
		CurrencyUtil.findCurrency(AppPreferences.getCurrency());

		sectionPositions = new ArrayList<>();
	}

	@Override
	public int getCount() {
		return ((entries.size()));
	}

	@Override
	public long getItemId(final int position) {
		// Every row reports id 0; click forwarding passes the position instead.
		return (0);
	}

	@Override
	public int getItemViewType(final int position) {
		final GetInvoiceListEntry inv = getItem(position);

		// Only the synthetic entries from setEntries carry sectionDate, so only they become header
		// rows; positions past the end count as invoices.
		return (inv != null) && AppHelpers.Helpers.isNotBlank(inv.sectionDate) ? InvoiceViewType.GROUP.ordinal()
				: InvoiceViewType.USER.ordinal();
	}

	@Override
	public int getPositionForSection(final int section) {
		// indexOf returns the first row of that section, which is its header. Example: rows [H1,
		// a, b, H2, c] give [0,0,0,1,1], so section 1 maps to row 3.
		return sectionPositions.size() > section ? sectionPositions.indexOf(section) : 0;
	}

	@Override
	public int getSectionForPosition(final int position) {
		return sectionPositions.size() > position ? sectionPositions.get(position) : 0;
	}

	@Override
	public Object[] getSections() {
		return (sectionLabels);
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		View localView = convertView;
		final GetInvoiceListEntry item = getItem(position);
		InvoiceHolder holder = null;
		GroupHolder groupHolder = null;
		// If a header comes next, this invoice ends its day, so its divider is hidden below.
		GetInvoiceListEntry nextItem = (entries.size() > position + 1) ? entries.get(position + 1) : null;
		if (localView == null) {
			/* is no reusable view */

			final int viewType = getItemViewType(position);
			switch (InvoiceViewType.values()[viewType]) {
			case GROUP:
				localView = inflater.inflate(R.layout.list_bill_section, null);
				groupHolder = new GroupHolder(localView);
				localView.setTag(groupHolder);

				break;
			case USER:
				localView = inflater.inflate(R.layout.list_bill_item, null);
				holder = new InvoiceHolder(localView);
				localView.setTag(holder);
				break;
			}

		} else {
			// Holders are recovered by type from the plain view tag; ListView reuses views per
			// view type, so the tag matches this row's kind.
			if (localView.getTag() instanceof GroupHolder) {
				groupHolder = (GroupHolder) localView.getTag();
			} else if (localView.getTag() instanceof InvoiceHolder) {
				holder = (InvoiceHolder) localView.getTag();
			}
		}
		if (item != null) {
			if (groupHolder != null) {
				if (AppHelpers.Helpers.isNotBlank(item.sectionDate)) {
					groupHolder.label.setText(item.sectionDate);
				}
			} else if (holder != null) {

				// The texts are set only when all four values are present, else cleared. time is filled by
				// setEntries, so an entry that has not gone through it fails this check.
				if (AppHelpers.Helpers.isNotBlank(item.getExternalId()) && AppHelpers.Helpers.isNotBlank(item.time)
						&& AppHelpers.Helpers.isNotBlank(item.getDescription())
						&& AppHelpers.Helpers.isFiniteFloat(item.getAmountInclVat())) {
					holder.descriptionView.setText(item.getDescription());
					holder.idView.setText("" + item.getId());
					if (nextItem != null && AppHelpers.Helpers.isNotBlank(nextItem.sectionDate)) {
						holder.divider.setVisibility(View.GONE);
					} else {
						holder.divider.setVisibility(View.VISIBLE);
					}
				} else {
					holder.descriptionView.setText("");
					holder.idView.setText("");
				}
				// Each binding creates a new listener, so a recycled view always reports its
				// current position.
				localView.setOnClickListener(new ItemClickListener2(this, position));
			}
		}
		return localView;
	}

	@Override
	public int getViewTypeCount() {
		return InvoiceViewType.values().length;
	}

	@Override
	public boolean isEnabled(final int position) {
		return getItemViewType(position) == InvoiceViewType.USER.ordinal();
	}

	public void clear() {
		entries.clear();
	}

	@Override
	public GetInvoiceListEntry getItem(final int position) {
		return (entries.size() > position ? entries.get(position) : null);
	}

	/**
	 * A null source keeps the current rows. Otherwise rows and positions are rebuilt, and
	 * sectionLabels is replaced only at the end. The source list itself is sorted in place.
	 */
	public void setEntries(ArrayList<GetInvoiceListEntry> source) {
		if (source == null) {
			return;
		} else {
			entries.clear();
			sectionPositions.clear();
		}
		/* descending */
		Collections.sort(source, new InvoiceDateComparator(this));
		final ArrayList<String> result = new ArrayList<>();
		String lastToken = null;

		int localCount = 0;
		String dateString;
		for (GetInvoiceListEntry ent : source) {
			if (ent != null) {
				// Recomputed after sorting; the formatDate output is the grouping key, so entries
				// whose formatted dates match share one header.
				ent.timestamp = BravirioUtils.parseToMillis(ent.getInvoiceDate());
				dateString = BravirioUtils.formatDate(ent.timestamp);
				if (!AppHelpers.Helpers.equalsIgnoreCaseTrimmed(dateString, lastToken)) {
					// Synthetic header: only sectionDate is set, and getItemViewType uses that
					// field to classify it. Its index label uses the shorter day.month form.
					final GetInvoiceListEntry group = new GetInvoiceListEntry();
					group.sectionDate = dateString;
					String dateSmall = BravirioUtils.formatDayMonthDot(ent.timestamp);
					result.add(dateSmall);
					sectionPositions.add(localCount);
					localCount++;
					entries.add(group);
					lastToken = dateString;
				}

				ent.time = BravirioUtils.formatTimeShort(ent.timestamp);

				entries.add(ent);
				// localCount - 1 is the section just opened, or the latest one when the date
				// repeats.
				sectionPositions.add(localCount - 1);

			}
		}
		// One label per header, in list order; if no entry is non-null the array is empty.
		sectionLabels = new String[result.size()];
		result.toArray(sectionLabels);
	}

	/**
	 * List Holder class
	 */
	class InvoiceHolder {

		TextView descriptionView;
		TextView idView;
		View divider;

		public InvoiceHolder(View view) {

			descriptionView = ((TextView) view.findViewById(R.id.textDescription));

			idView = ((TextView) view.findViewById(R.id.textId));
			divider=view.findViewById(R.id.billDivider);
			// On Lollipop and later a touch listener moves the ripple hotspot to the touch point.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				view.setOnTouchListener(new RippleTouchListener2(this,InvoiceListAdapter.this,view));

			}
		}
	}

	/**
	 * List Holder class
	 */
	public class GroupHolder {
		TextView label;

		public GroupHolder(View view) {
			label = (TextView) view.findViewById(R.id.sectionToken);
		}
	}

	@Override
	public boolean areAllItemsEnabled() {
		return (false);
	}

	private enum InvoiceViewType {
		GROUP,
		USER
	}


}
