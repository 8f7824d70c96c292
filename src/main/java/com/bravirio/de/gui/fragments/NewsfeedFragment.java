/*
 * Lists news items held in CallCache and starts NewsFeedTask to load more when the device is
 * online. onActivityCreated fills the list from the cache first. When offline, it adds a header
 * with a settings button and a close icon instead of loading. NewsfeedHandler receives the task's
 * messages, hides the progress view and rebuilds the list for both handled events; on failure it
 * shows an ErrorDialog only while the fragment is resumed. The fragment stays registered with the
 * default EventBus from onCreate to onDestroy, and onPause zeroes APP_NEWSFEED_NEW_COUNT and stops
 * the adapter's timer.
 */
package com.bravirio.de.gui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import com.bravirio.de.R;
import com.bravirio.de.api.request.NewsItemsRequest;
import com.bravirio.de.cache.CallCache;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.events.Placeholder;
import com.bravirio.de.gui.activities.BaseActivity;
import com.bravirio.de.gui.dialogs.ErrorDialog;
import com.bravirio.de.gui.fragments.adapters.NewsfeedAdapter;
import com.bravirio.de.model.NewsItem;
import com.bravirio.de.task.NewsFeedTask;
import com.bravirio.de.utils.BravirioUtils;
import com.bravirio.de.utils.ListScrollListener;
import com.bravirio.de.utils.UiUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.chat.inject.AppHelpers.Helpers;
import com.bravirio.de.utils.DialogHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class NewsfeedFragment extends ListFragment {
	
	private static final String TAG = "f";
	private NewsfeedAdapter adapter;
	Context appContext;
	NewsfeedHandler handler = new NewsfeedHandler(this);
	private RelativeLayout progressLayout;
	private RelativeLayout emptyLayout;
	View headerView;
	BaseActivity activity;
    /**
     * Set true in onResume and false in onPause; the handler shows error dialogs only while it is
     * true.
     */
    private boolean resumed;

	/**
	 * Static with a WeakReference, so a running NewsFeedTask does not keep a destroyed fragment
	 * alive.
	 */
	public static class NewsfeedHandler extends Handler {

		WeakReference<NewsfeedFragment> fragmentRef;

		NewsfeedHandler(NewsfeedFragment fragment) {
			fragmentRef = new WeakReference<NewsfeedFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			NewsfeedFragment fragment = fragmentRef.get();
			// A message is ignored if isValidInt rejects its what, or if the fragment or its view
			// is already gone.
			if (!Helpers.isValidInt(msg.what) || fragment == null || fragment.getView() == null)
			{
				return;
			}

			BusEvent event = BusEvent.fromIndex(msg.what);
			DialogHelper.concat("HANDLER MESSAGE RECEIVED: ", event);
			// The progress view is hidden for every accepted message, including ordinals the
			// switch ignores.
			fragment.progressLayout.setVisibility(View.GONE);

			switch(event.ordinal())
			{
				case 65:
				{
					fragment.refreshList();
					break;
				}

				case 66:
				{
					if (fragment.activity != null && fragment.resumed)
					{
						// For this event msg.obj must hold an Exception, otherwise this cast
						// throws.
						Exception exception = (Exception) msg.obj;
						// An ErrorDialog appears only when handleNetworkError returns false for
						// the exception.
						if (!Helpers.handleNetworkError(fragment.appContext, exception, true))
						{
							ErrorDialog errorDialog = new ErrorDialog(fragment.activity, fragment.activity.getResources().getString(R.string.newsfeed_error));
							errorDialog.create();
							errorDialog.show();
						}
					}

					// The list is refreshed after a failure too, so cached items stay visible.
					fragment.refreshList();
					break;
				}
				
				default:
				{
					break;
				}
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// When offline, no task is started and the list shows only what CallCache already holds.
		// The progress view is hidden here explicitly because refreshList can return before hiding
		// it.
		if (!BravirioUtils.isNetworkConnected(activity.getApplicationContext()))
		{
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			headerView = inflater.inflate(R.layout.network_warning, null);
			TextView textView = (TextView) headerView.findViewById(R.id.newsfeedHeaderText);
			textView.setText(R.string.newsfeed_header_text);
			Button button = (Button) headerView.findViewById(R.id.newsfeedHeaderSettings);
			button.setText(R.string.open_settings);
			SettingsClickListener settingsClickListener = new SettingsClickListener(this);
			button.setOnClickListener(settingsClickListener);
			ImageView imageView = (ImageView) headerView.findViewById(R.id.newsfeedHeaderRemove);
			RemoveHeaderClickListener headerClickListener = new RemoveHeaderClickListener(this);
			imageView.setOnClickListener(headerClickListener);
			// The header is added before setupAdapter sets the list adapter; older Android
			// releases accept list headers only before an adapter is set.
			getListView().addHeaderView(headerView);

			setupAdapter();
			refreshList();
			progressLayout.setVisibility(View.GONE);
		}
		else {
			setupAdapter();
			refreshList();
			// When online, the progress view stays up until a handler message arrives or
			// refreshList finds a refreshed cache.
			NewsFeedTask task = new NewsFeedTask(handler, new NewsItemsRequest(appContext), appContext);
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		activity = (BaseActivity)getActivity();
		appContext = activity.getApplicationContext();
		// Paired with the unregister in onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.view_newsfeed_fragment, container, false);
		UiUtils.setupToolbarResTitle(activity, R.string.app_newsfeed_nav_item, rootView, null);
		progressLayout = (RelativeLayout) rootView.findViewById(R.id.newsfeedProgressLayout);
		emptyLayout = (RelativeLayout) rootView.findViewById(R.id.newsfeedEmptyLayout);
		return rootView;
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe
	@SuppressWarnings("unused")
	public void onEvent(Placeholder event)
	{
		new StringBuilder().append("LoadAppNewsfeedEvent: ");
		throw null;
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		// commit() writes synchronously, so the new-item count is back at zero whenever the feed
		// is left.
		prefs.edit().putInt("APP_NEWSFEED_NEW_COUNT", 0).commit();

		// adapter is still null if the fragment pauses before onActivityCreated has run
		// setupAdapter.
		if (adapter != null)
		{
			adapter.stopTimer();
		}
        resumed = false;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
        resumed = true;
	}

	private void setupAdapter()
	{
		adapter = new NewsfeedAdapter(activity);
		setListAdapter(adapter);
		// The scroll listener is built with the list view and is not stored in this fragment.
		new ListScrollListener(getListView());
	}

	public void refreshList() {
		// Nothing changes until the cache reports a refresh; in that case the progress view keeps
		// its current visibility.
		if (adapter == null || !CallCache.getInstance().isRefreshed()) {
			return;
		}

		ArrayList<NewsItem> items = CallCache.getInstance().getCalls();
		// An empty list hides the ListView and shows emptyLayout; otherwise the adapter takes the
		// items and is told to redraw.
		if (items.size() > 0)
		{
			adapter.setItems(items);
			adapter.notifyDataSetChanged();
			emptyLayout.setVisibility(View.GONE);
			getListView().setVisibility(View.VISIBLE);
		}
		else
		{
			emptyLayout.setVisibility(View.VISIBLE);
			getListView().setVisibility(View.GONE);
		}
		// Runs on both branches, so any refresh that passes the guard ends the loading state.
		progressLayout.setVisibility(View.GONE);
	}
}
