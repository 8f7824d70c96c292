/*
 * Lists the user's invoices fetched from the server and opens a detail screen for a tapped entry.
 * onActivityCreated attaches the adapter and, for a registered user with a network connection,
 * starts InvoiceListTask on the thread pool. The task reports back through InvoiceHandler, whose
 * messages hide the loading layout and then fill the adapter or show an error. Without a
 * connection a settings dialog appears instead. A scroll tracker saves the list position on pause
 * and restores it on resume.
 */
package com.bravirio.de.gui.fragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.ListFragment;

import app.chat.inject.AppHelpers;
import com.bravirio.de.R;
import com.bravirio.de.api.request.InvoiceListRequest;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.common.IntentExtra;
import com.bravirio.de.gui.activities.BaseActivity;
import com.bravirio.de.gui.dialogs.ErrorDialog;
import com.bravirio.de.gui.dialogs.OpenSettingsDialog;
import com.bravirio.de.gui.fragments.activities.InvoiceListDetail;
import com.bravirio.de.gui.fragments.adapters.InvoiceListAdapter;
import com.bravirio.de.json.entities.GetInvoiceListEntry;
import com.bravirio.de.task.InvoiceListTask;
import com.bravirio.de.utils.ListPositionStore;
import com.bravirio.de.utils.ListScrollListener;
import com.bravirio.de.utils.BravirioUtils;
import com.bravirio.de.utils.UiUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class InvoiceListFragment extends ListFragment implements AdapterView.OnItemClickListener {
	// Define TAG for debugging
	private static final String logTag = "com.bravirio.de.gui.fragments.r";

	// References
	private BaseActivity activity;
	/**
	 * Created in the constructor and passed to InvoiceListTask, which posts its result messages to
	 * it.
	 */
	InvoiceHandler handler;
	private ListScrollListener listTracker;

	// Views
	private View rootView;
	private ListView invoiceList;
	private InvoiceListAdapter adapter;

	// Layouts
	private RelativeLayout loadingLayout;
	private RelativeLayout resultsLayout;
	private RelativeLayout emptyLayout;
	private LinearLayout listContainer;

	public InvoiceListFragment() {
		super();
		handler = new InvoiceHandler(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		invoiceList = getListView();

		// A retained adapter is cleared rather than rebuilt, so a repeated onActivityCreated
		// starts from an empty list before the new fetch.
		if (adapter == null) {
			adapter = new InvoiceListAdapter(activity, this, invoiceList);
		} else {
			adapter.clear();
		}

		// listContainer comes from onCreateView, so the tracker can only be built after the view
		// exists.
		listTracker = new ListScrollListener(activity.getApplicationContext(), invoiceList, listContainer, 32, InvoiceListAdapter.GroupHolder.class, ListPositionStore.ListType.INVOICELIST, true);
		setListAdapter(adapter);

		// The fetch runs only when isRegistered() is true. Otherwise the results layout is shown
		// directly without loading.
		if (AppPreferences.isRegistered()) {
			if (BravirioUtils.isNetworkConnected(activity.getApplicationContext())) {
				AsyncTask<Void, Void, Boolean> task = new InvoiceListTask(activity.getApplicationContext(), handler, new InvoiceListRequest(activity.getApplicationContext()));
				// THREAD_POOL_EXECUTOR runs the task in parallel with other AsyncTasks instead of
				// queuing it on the serial default executor.
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				OpenSettingsDialog dialog = new OpenSettingsDialog(activity, 2131755590, 2131755589);
				dialog.create();
				dialog.show();
				// With no network the loading layout is hidden here, since no task will post a
				// message to hide it.
				loadingLayout.setVisibility(View.GONE);
			}
		} else {
			resultsLayout.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreateView uses this activity for the toolbar, which relies on onCreate running first,
		// as the fragment lifecycle ensures.
		activity = (BaseActivity)getActivity();
	}

	@Override
	public View	onCreateView(LayoutInflater inflater, ViewGroup	container, Bundle savedInstanceState) {
		this.rootView = inflater.inflate(R.layout.activity_invoicelist, container, false);

		UiUtils.setupToolbarResTitle(activity, R.string.invoicelist_title, rootView, null);

		this.loadingLayout = (RelativeLayout) rootView.findViewById(R.id.contentlayout);
		this.resultsLayout = (RelativeLayout) rootView.findViewById(R.id.listlayout);
		this.listContainer = (LinearLayout) rootView.findViewById(R.id.listcontainer);
		this.emptyLayout = (RelativeLayout) rootView.findViewById(2131231672);

		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent;
		if (adapter != null) {
			GetInvoiceListEntry entry = adapter.getItem(position);
			if (entry != null) {
				intent = new Intent(activity, InvoiceListDetail.class);
				// The whole entry travels as an extra keyed by INVOICE_DETAIL's string, so
				// GetInvoiceListEntry must be storable in an Intent.
				intent.putExtra(IntentExtra.INVOICE_DETAIL.toString(), entry);
				startActivity(intent, null);
			}
		}
	}

	@Override
	public void onListItemClick(ListView list, View row, int position, long id) {
		// Do nothing
	}

	@Override
	public void onPause() {
		super.onPause();
		listTracker.saveCurrentPosition();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restores the position against the adapter's current count, which may still be zero while
		// the fetch is running.
		listTracker.restorePosition(adapter.getCount());
	}

	/**
	 * Static with a weak reference, so a finished task does not keep a destroyed fragment alive. A
	 * collected fragment makes handleMessage do nothing.
	 */
	static class InvoiceHandler extends Handler {
		WeakReference<InvoiceListFragment> fragmentRef;

		InvoiceHandler(final InvoiceListFragment fragment) {
			fragmentRef = new WeakReference<>(fragment);
		}

		@Override
		public void handleMessage(final Message message) {
			// Retrieve the fragment
			final InvoiceListFragment fragment = fragmentRef.get();

			// Sanity check message index
			if (AppHelpers.Helpers.isValidInt(message.what) && fragment != null) {
				// Hide loading layout
				fragment.loadingLayout.setVisibility(View.GONE);

				// Parse message index to the event enum
				final BusEvent event = BusEvent.fromIndex(message.what);
				String message1 = "HANDLER MESSAGE RECEIVED: " + event;

				// Handle event
				ErrorDialog dialog;
				switch (event.ordinal()) {
					// For this event message.obj carries the exception. The generic error dialog
					// appears only when handleNetworkError returns false.
					case 23:
						Exception ex = (Exception)message.obj;
						if (!AppHelpers.Helpers.handleNetworkError(fragment.activity.getApplicationContext(), ex, true)) {
							dialog = new ErrorDialog(fragment.activity, R.string.dialog_register_invoice_error_message);
							dialog.create();
							dialog.show();
						}
						break;
					case 24:
						// Unchecked cast: obj must be the entry list the task posted.
						ArrayList<GetInvoiceListEntry> entries = (ArrayList<GetInvoiceListEntry>)message.obj;
						// A null or empty list, or a missing adapter, leaves the adapter as it is
						// and only shows the results layout with emptyLayout hidden.
						if (fragment.adapter != null && AppHelpers.Helpers.isNonEmptyList(entries)) {
							// Feed the data to the adapter
							fragment.adapter.setEntries(entries);
							fragment.adapter.notifyDataSetChanged();
						} else {
							fragment.resultsLayout.setVisibility(View.VISIBLE);
							fragment.emptyLayout.setVisibility(View.GONE);
						}
						break;
				}
			}
		}
	}
}
