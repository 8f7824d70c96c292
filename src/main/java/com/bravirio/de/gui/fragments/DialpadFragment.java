/*
 * Shows a dialpad over a list of all contacts. Each value the dialpad reports through onValue
 * filters the list, and tapping a row opens that contact in a detail panel through
 * ContactItemClickAdapter. The fragment is retained across activity recreation and listens on
 * EventBus only between onStart and onStop. A call end clears the dialpad's lookupInProgress flag.
 */
package com.bravirio.de.gui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravirio.de.R;
import com.bravirio.de.cache.ContactManager;
import com.bravirio.de.events.CallFinishEvent;
import com.bravirio.de.events.LoadContactEvent;
import com.bravirio.de.gui.Main;
import com.bravirio.de.gui.fragments.adapters.ContactsAdapter;
import com.bravirio.de.gui.fragments.views.ContactDetailView;
import com.bravirio.de.gui.fragments.views.VDialpad;
import com.bravirio.de.listener.BooleanCallback;
import com.bravirio.de.listener.StringCallback;
import com.bravirio.de.utils.AnalyticsTracker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DialpadFragment extends Fragment implements BooleanCallback, StringCallback {
	private RelativeLayout emptyLayout;
	ContactsAdapter dialpadAdapter;
	private RecyclerView recyclerView;
	ContactDetailView dialpadPanel;
	private VDialpad dialpad;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Keeps this instance and its fields when the activity is recreated. onCreateView still
		// runs again and rebuilds the panel and adapter against the new activity.
		setRetainInstance(true);
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		View rootView = inflater.inflate(R.layout.activity_main_dialpad, container, false);
		dialpad = (VDialpad) rootView.findViewById(R.id.dialpad);
		this.recyclerView = (RecyclerView) rootView.findViewById(R.id.contact_list);
		this.emptyLayout = (RelativeLayout) rootView.findViewById(R.id.contentlayout);
		// emptyLayout is handed to the panel as its container and hidden right after the panel is
		// built.
		this.dialpadPanel = new ContactDetailView(rootView, getActivity(), emptyLayout, this, AnalyticsTracker.CallSource.DIALPAD);
		this.emptyLayout.setVisibility(View.GONE);
		this.dialpad.setMainActivity((Main) getActivity());
		this.dialpad.setListener(this);

		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		// ContactItemClickAdapter reads dialpadAdapter and dialpadPanel from this fragment, so
		// both must be assigned before any row can be tapped, as they are here.
		this.dialpadAdapter = new ContactsAdapter(getActivity(), ContactManager.getInstance().listAllContacts(true), new ContactItemClickAdapter(this));
		// Stable ids let the RecyclerView match rows across the notifyDataSetChanged calls in
		// onValue.
		this.dialpadAdapter.setHasStableIds(true);
		this.recyclerView.setAdapter(dialpadAdapter);
		return rootView;
	}

	@Subscribe
	public void onEvent(LoadContactEvent event) {
		switch (event.event.ordinal()) {
			case 0:
				String num_contacts = ContactManager.getInstance().listAllContacts(false).size() + " " ;
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume hides the panel's container and clears lookupInProgress, the same reset a
		// CallFinishEvent performs.
		this.emptyLayout.setVisibility(View.GONE);
		dialpad.lookupInProgress = false;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registered here and unregistered in onStop, so events are missed while the fragment is
		// stopped.
		EventBus.getDefault().register(this);
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	@Override
	public void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onToggled(boolean flag) {
	}

	@Override
	public void onValue(String query) {
		// Null and empty input both reach search as the empty string.
		if (query == null || query.isEmpty()) {
			query = "";
		}
		dialpadAdapter.search(query);
		dialpadAdapter.notifyDataSetChanged();
	}

	@Subscribe
	public void onEvent(CallFinishEvent event) {
		dialpad.lookupInProgress = false;
	}
}
