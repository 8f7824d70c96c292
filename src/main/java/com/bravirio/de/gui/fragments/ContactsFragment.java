/*
 * Shows the device contacts with a detail panel for the tapped entry, and filters them through a
 * search bar that belongs to the hosting Main activity. onCreateView only inflates and finds this
 * fragment's views, while onActivityCreated wires the activity's search field, the animations, the
 * scroll tracker and the adapter, so refreshContactList needs both to have run. refreshContactList
 * picks the visible layout from the contacts permission, ContactManager's loaded and empty state
 * and favoritesMode, then feeds the adapter a filtered or a full list. afterTextChanged repeats
 * that feeding on each edit, and EventBus events and ContactHandler messages trigger refreshes or
 * removals.
 */
package com.bravirio.de.gui.fragments;

import android.Manifest;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import app.chat.inject.AppHelpers;
import com.bravirio.de.R;
import com.bravirio.de.cache.ContactManager;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.common.MenuAction;
import com.bravirio.de.common.PermissionRequest;
import com.bravirio.de.events.CallFinishEvent;
import com.bravirio.de.events.LoadContactEvent;
import com.bravirio.de.events.LoadServerContactEvent;
import com.bravirio.de.events.Marker;
import com.bravirio.de.gui.Main;
import com.bravirio.de.gui.fragments.adapters.ContactsAdapter2;
import com.bravirio.de.gui.fragments.views.ContactDetailView;
import com.bravirio.de.listener.BooleanCallback;
import com.bravirio.de.model.Contact;
import com.bravirio.de.utils.AnalyticsTracker;
import com.bravirio.de.utils.AppUtils;
import com.bravirio.de.utils.ColorPalettes;
import com.bravirio.de.utils.ListPositionStore;
import com.bravirio.de.utils.ListScrollListener;
import com.bravirio.de.utils.PermissionHelper;
import com.bravirio.de.utils.BravirioUtils;
import com.bravirio.de.utils.UiUtils;
import com.bravirio.de.utils.analytics.AnalyticsEvent;
import com.bravirio.de.widgets.MaterialEditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Serves as its own click listener for the permission and settings buttons, item listener for the
 * list, relay for search toggling and TextWatcher on the activity's search field.
 */
public class ContactsFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, BooleanCallback, TextWatcher {
	// Define TAG for debugging
	private static final String logTag = "o";

	// References
	private SharedPreferences preferences;
	/**
	 * Application context taken in onCreate, used for loading animations, for the keyboard helpers
	 * and for the scroll tracker.
	 */
	private Context appContext;
	private ContactsAdapter2 adapter;
	/**
	 * Built in the constructor, before any view exists, and reaches this fragment only through a
	 * weak reference.
	 */
	ContactHandler handler;
	/**
	 * Created in onActivityCreated. onPause and onResume call it without a null check, so they
	 * rely on that having run first.
	 */
	private ListScrollListener listTracker;

	// Contact
	private Contact selectedContact = null;

	// GUI Elements
	MaterialEditText searchField;
	/**
	 * Assigned in onCreate and again in onActivityCreated, where the second value replaces the
	 * first.
	 */
	Main activity;
	private RelativeLayout contentLayout;
	private RelativeLayout emptyLayout;
	private RelativeLayout permissionLayout;
	private RelativeLayout resultsLayout;
	private LinearLayout listContainer;
	private TextView emptyText;
	public ImageView clearIcon;
	private ImageButton addButton;
	private ListView contactList;
	public RelativeLayout searchBarLayout;
	public LinearLayout searchContainer;
	int sourceIndex = 0;
	/**
	 * When true, the list shows favorites plus getBravirioContacts, searches add searchContacts
	 * results, and the empty text names favorites. It is read once in onActivityCreated for the
	 * panel's call source, so changing it later does not change that source.
	 */
	public boolean favoritesMode = false;

	// Detail View
	public ContactDetailView dialpadPanel;

	// Animation suff
	private Animation hideAnimation;
	private Animation showAnimation;
	Animation fadeAnimation;
	private Animation slideInAnimation;

	// Search listener
	public BooleanCallback searchListener;

	/**
	 * The handler exists from construction, so messages can be posted to it before any lifecycle
	 * callback.
	 */
	public ContactsFragment() {
		handler = new ContactHandler(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A retained fragment outlives its activity, so a recreated Main is taken here.
		activity = (Main) getActivity();

		// The search bar views are looked up on the activity taken above, not on this fragment's
		// view.
		searchBarLayout = (RelativeLayout) activity.findViewById(R.id.search_bar);
		searchContainer = (LinearLayout) activity.findViewById(R.id.searchcontainer);
		MaterialEditText field = (MaterialEditText) activity.findViewById(R.id.search_field);
		// A TextWatcher is added only when the looked-up field differs from the one already held.
		// A repeated onActivityCreated with the same field therefore does not attach a second
		// watcher that would run afterTextChanged twice per edit.
		if (field != searchField) {
			searchField = field;
			searchField.addTextWatcher(this);
		}
		clearIcon = (ImageView) activity.findViewById(R.id.button_cancel_search);
		// A new listener is attached on each call, and setOnClickListener replaces the earlier
		// one.
		clearIcon.setOnClickListener(new ClearSearchClickListener(this));

		// loadAnimations must run before bindAnimationListeners, which calls setAnimationListener
		// on the animations it creates. The reverse order would hit null fields on first creation.
		loadAnimations();
		bindAnimationListeners();

		// contactList and listContainer come from onCreateView, so this must run after the view is
		// inflated.
		listTracker = new ListScrollListener(appContext, contactList, listContainer, 32, ContactsAdapter2.SectionHolder.class, ListPositionStore.ListType.CONTACT, true);
		adapter = new ContactsAdapter2(activity, this, contactList, listTracker);
		contactList.setAdapter(adapter);
		// refreshContactList reads searchField's text and needs the adapter, so it is called only
		// after both are assigned above.
		refreshContactList();
		// The panel is built on this fragment's root view and shown inside contentLayout.
		dialpadPanel = new ContactDetailView(getView(), getActivity(), contentLayout, this, favoritesMode ? AnalyticsTracker.CallSource.FAVORITE : AnalyticsTracker.CallSource.DIALPAD);
		slideInAnimation = AnimationUtils.loadAnimation(appContext, R.anim.slide_left_in);
		slideInAnimation.setAnimationListener(new BlankAnimationListener(this));
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		// The request code is the CONTACTS constant's ordinal. Because ActivityCompat is given the
		// activity, the result goes to the activity rather than to this fragment.
		case R.id.contacts_permission_button:
			// Request access to contacts, this will trigger a system dialog
			ActivityCompat.requestPermissions(
					activity,
					new String[]{Manifest.permission.READ_CONTACTS},
					PermissionRequest.CONTACTS.ordinal());
			break;
		case R.id.open_settings_button:
			UiUtils.openAppSettings(activity);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (Main)getActivity();
		appContext = activity.getApplicationContext();
		// Registration spans onCreate to onDestroy, so the subscriber methods below can run
		// whenever the fragment exists, not only while it is visible.
		EventBus.getDefault().register(this);
		preferences = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only finds and wires this fragment's own views. The adapter and the search field are
		// attached later in onActivityCreated because they need the activity's views.
		final View rootView = inflater.inflate(R.layout.activity_main_contact, container, false);

		this.contentLayout = (RelativeLayout) rootView.findViewById(R.id.contentlayout);
		this.emptyLayout = (RelativeLayout) rootView.findViewById(R.id.emptylayout);
		this.emptyText = (TextView) rootView.findViewById(R.id.empty_text);

		// contentLayout starts visible. It is hidden by a missing permission, by
		// refreshContactList once ContactManager reports its contacts loaded, or by a
		// CallFinishEvent.
		this.contentLayout.setVisibility(View.VISIBLE);

		// Permission layout
		permissionLayout = (RelativeLayout) rootView.findViewById(R.id.permission_layout);
		Button permissionButton = (Button) rootView.findViewById(R.id.contacts_permission_button);
		Button settingsButton = (Button) rootView.findViewById(R.id.open_settings_button);
		addButton = (ImageButton) rootView.findViewById(R.id.add_button);

		BravirioUtils.setClickListeners(this, permissionButton, settingsButton, addButton);

		// State list animators and elevation exist only from API 21, hence the version check.
		// Older devices keep the plain buttons.
		if (AppUtils.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
			permissionButton.setStateListAnimator(AnimatorInflater.loadStateListAnimator(appContext, R.animator.button_animation));
			permissionButton.setElevation(activity.getResources().getInteger(R.integer.view_elevation));

			settingsButton.setStateListAnimator(AnimatorInflater.loadStateListAnimator(appContext, R.animator.button_animation));
			settingsButton.setElevation(activity.getResources().getInteger(R.integer.view_elevation));
		}

		LinearLayout layout = (LinearLayout) rootView.findViewById(2131231398);
		final RelativeLayout root = (RelativeLayout) rootView.findViewById(R.id.root_layout);
		root.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(this, root));

		this.listContainer = (LinearLayout) rootView.findViewById(R.id.listcontainer);
		this.resultsLayout = (RelativeLayout) rootView.findViewById(R.id.results_layout);
		this.contactList = (ListView) rootView.findViewById(R.id.contact_list);

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe
	public void onEvent(LoadContactEvent event) {
		new StringBuilder("LoadContactEvent: ").append(event.event).toString();
		// Only the event with ordinal 0 is handled. Every other value falls through the switch.
		switch (event.event.ordinal()) {
		case 0:
			refreshContactList();

			// The stored flag makes the analytics report go out at most once while the preference
			// stays set. After the first send it is written as true and this block is skipped on
			// later loads.
			if (!preferences.getBoolean("GA_INTERNATIONAL_NUMBERS_EVENT", false)) {
				// Send GA event
				AnalyticsEvent gaEvent = new AnalyticsEvent(activity);
				gaEvent.setCategory("Phonebook");
				gaEvent.setAction("International contacts");
				gaEvent.addLabel(new String[]{"Count"});
				// Both the analytics value and the logged Count are ContactManager's size at the
				// moment of sending.
				gaEvent.value = ContactManager.getInstance().size();
				gaEvent.send();

				Bundle eventData = new Bundle();
				eventData.putString("Action", "International contacts");
				eventData.putInt("Count", ContactManager.getInstance().size());
				AppHelpers.Helpers.logEvent("Phonebook", eventData);

				// Mark as sent
				preferences.edit().putBoolean("GA_INTERNATIONAL_NUMBERS_EVENT", true).apply();
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View row, int current, long id) {
		// The keyboard is hidden only when some view holds focus, because hideSoftKeyboard is
		// given that focused view.
		if (activity.getCurrentFocus() != null) {
			BravirioUtils.hideSoftKeyboard(appContext, activity.getCurrentFocus());
		}

		if(current >= 0) {
			// selectedContact is overwritten on each tap, even when the checks below then skip the
			// panel.
			selectedContact = adapter.getItem(current);
			if (selectedContact != null) {
				if (AppHelpers.Helpers.isNotBlank(selectedContact.displayName)) {
					if (AppHelpers.Helpers.isNonEmptyList(selectedContact.phones)) {
						dialpadPanel.setFavorite(true);
						// The row's placeholder color and 500 are passed to findShadeInPalettes,
						// as ContactItemClickAdapter does for the dialpad list, so both screens
						// color the panel the same way.
						dialpadPanel.showContact(selectedContact, ColorPalettes.findShadeInPalettes(adapter.getPlaceholderColor(current), 500));
					}
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		listTracker.saveCurrentPosition();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restores the position against the item count of the adapter, which refreshContactList
		// filled during onActivityCreated.
		listTracker.restorePosition(adapter.getCount());
	}

	public void bindAnimationListeners() {
		// setSearchMode(true) plays hideAnimation and setSearchMode(false) plays showAnimation, so
		// this pairing of listeners follows the animation each branch starts.
		showAnimation.setAnimationListener(new ContactsToSearchAnimationListener(this));
		hideAnimation.setAnimationListener(new SearchToContactsAnimationListener(this));
	}

	public void loadAnimations() {
		// showAnimation and hideAnimation are separate Animation instances loaded from one
		// resource, so each carries its own listener.
		this.showAnimation = AnimationUtils.loadAnimation(appContext, R.anim.abc_fade_in);
		this.hideAnimation = AnimationUtils.loadAnimation(appContext, R.anim.abc_fade_in);
		this.fadeAnimation = AnimationUtils.loadAnimation(appContext, R.anim.abc_fade_out);
	}

	public void refreshContactList() {
		boolean hasPermission = false;
		String query = searchField.getText().toString();
		// Without READ_CONTACTS, only the permission layout stays visible and the method returns
		// early, leaving the adapter's current data untouched.
		if (!PermissionHelper.hasPermissions(this.activity, new String[]{Manifest.permission.READ_CONTACTS})) {
			// Show permission screen
			this.permissionLayout.setVisibility(View.VISIBLE);
			this.emptyLayout.setVisibility(View.GONE);
			this.resultsLayout.setVisibility(View.GONE);
			this.contentLayout.setVisibility(View.GONE);
			hasPermission = false;
		} else {
			this.permissionLayout.setVisibility(View.GONE);
			hasPermission = true;
		}

		// Return if we don't have the contact permission
		if (!hasPermission) return;

		// While ContactManager has not finished loading, nothing changes, so the loader stays up
		// until a later LoadContactEvent, LoadServerContactEvent or Marker refreshes again.
		if (ContactManager.getInstance().isLoaded()) {
			// Hide the loader
			this.contentLayout.setVisibility(View.GONE);

			// Make sure the contact list is not empty
			if (ContactManager.getInstance().isEmpty()) {
				// Show the empty message
				if (favoritesMode) {
					this.emptyText.setText(R.string.label_no_favorites);
				} else {
					this.emptyText.setText(R.string.label_no_contacts);
				}

				// An empty store takes precedence over any query: the empty message shows and the
				// results are hidden.
				this.emptyLayout.setVisibility(View.VISIBLE);
				this.resultsLayout.setVisibility(View.GONE);
			} else {
				// Load the adapter if available
				if (adapter != null) {
					// Hide the empty message
					emptyLayout.setVisibility(View.GONE);
					this.resultsLayout.setVisibility(View.VISIBLE);

					// Set the adapter data
					if (this.favoritesMode) {
						ArrayList<Contact> favorites = ContactManager.getInstance().listFavoriteContacts(true);
						ArrayList<Contact> bravirioContacts = ContactManager.getInstance().getBravirioContacts();
						// In favorites mode, the empty message appears only when both favorites
						// and the second list are empty. One non-empty list is enough to show
						// results.
						if (!AppHelpers.Helpers.isNonEmptyList(favorites) && !AppHelpers.Helpers.isNonEmptyList(bravirioContacts)) {
							emptyText.setText(R.string.label_no_favorites);
							emptyLayout.setVisibility(View.VISIBLE);
							this.resultsLayout.setVisibility(View.GONE);
						} else {
							// A non-blank query replaces both lists, with filterContacts results
							// given first and searchContacts results second.
							if (AppHelpers.Helpers.isNotBlank(query)) {
								adapter.setContacts(
										ContactManager.getInstance().filterContacts(query, true, favoritesMode),
										ContactManager.getInstance().searchContacts(query)
								);
							} else {
								adapter.setContacts(favorites, bravirioContacts);
							}
						}
					} else {
						if (AppHelpers.Helpers.isNotBlank(query)) {
							adapter.setContacts(ContactManager.getInstance().filterContacts(query, true, favoritesMode));
						} else {
							adapter.setContacts(ContactManager.getInstance().listAllContacts(true));
						}
					}
					// Runs after whichever setContacts branch was taken, so the ListView redraws
					// with the new data.
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	public void setSearchListener(BooleanCallback l) {
		searchListener = l;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Nothing to do here
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Nothing to do here
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Repeats only the adapter-feeding part of refreshContactList and skips its permission,
		// loaded and empty checks, so layout visibility does not change while typing.
		String query = searchField.getText().toString();
		if (adapter != null) {
			if (AppHelpers.Helpers.isNotBlank(query) && query.length() >= 1) {
				if (this.favoritesMode) {
					adapter.setContacts(
							ContactManager.getInstance().filterContacts(query, true, favoritesMode),
							ContactManager.getInstance().searchContacts(query)
					);
				} else {
					adapter.setContacts(ContactManager.getInstance().filterContacts(query, true, favoritesMode));
				}
			} else {
				// Clearing the query restores the unfiltered lists, fetched again from
				// ContactManager on each edit.
				if (this.favoritesMode) {
					adapter.setContacts(
							ContactManager.getInstance().listFavoriteContacts(true),
							ContactManager.getInstance().getBravirioContacts()
					);
				} else {
					adapter.setContacts(ContactManager.getInstance().listAllContacts(true));
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	public void setSearchMode(boolean flag) {
		// Entering search removes the add-contact and search toolbar items, using each MenuAction
		// ordinal as the item id, and this method does not add them back.
		if (flag) {
			searchField.setHint(R.string.search_hint);
			activity.tabListener.toolbar.getMenu().removeItem(MenuAction.ADD_CONTACT.ordinal());
			activity.tabListener.toolbar.getMenu().removeItem(MenuAction.SEARCH.ordinal());
			this.searchContainer.startAnimation(this.hideAnimation);
			searchField.requestFocus();
			// requestFocus runs first so getCurrentFocus returns the search field when the
			// keyboard opens.
			BravirioUtils.showSoftKeyboard(appContext, activity.getCurrentFocus());
		} else {
			this.searchBarLayout.startAnimation(this.showAnimation);
			// Leaving search plays showAnimation on the whole search bar, not on the container
			// used when entering.
			BravirioUtils.hideSoftKeyboard(appContext, activity.getCurrentFocus());
		}
	}

	@Override
	public void onToggled(boolean state) {
		// Relays the toggle to searchListener. With no listener set, the call is dropped.
		if (searchListener != null) {
			searchListener.onToggled(state);
		}
	}

	/**
	 * Being static and holding only a weak reference, this handler lets the fragment be collected
	 * while messages are queued. Once it is collected, handleMessage does nothing.
	 */
	public static class ContactHandler extends Handler {
		WeakReference<ContactsFragment> contactRef;

		ContactHandler(final ContactsFragment ref) {
			contactRef = new WeakReference<>(ref);
		}

		@Override
		public void handleMessage(final Message message) {
			// Retrieve the fragment
			final ContactsFragment fragment = contactRef.get();

			// Sanity check message index
			if (AppHelpers.Helpers.isValidInt(message.what) && fragment != null) {
				// Parse message index to the event enum
				final BusEvent event = BusEvent.fromIndex(message.what);
				String message1 = "HANDLER MESSAGE RECEIVED: " + event;

				// Handle event
				switch (event.ordinal()) {
					// Removes the adapter's selected entry only when AppPreferences.loaded is set.
					// The flag is cleared first, so a repeated message removes nothing more.
					case 88:
						if (AppPreferences.loaded) {
							AppPreferences.loaded = false;
							fragment.adapter.removeEntry(fragment.adapter.getSelectedPosition());
						}
						break;
				}
			}
		}
	}

	@Subscribe
	public void onEvent(LoadServerContactEvent event) {
		new StringBuilder("LoadServerContactEvent: ").append(event.event).toString();
		// Only ordinal 0 refreshes the list.
		switch (event.event.ordinal()) {
			case 0:
				refreshContactList();
				break;
		}
	}

	@Subscribe
	public void onEvent(Marker marker) {
		// Every Marker event refreshes the list, whatever its content.
		refreshContactList();
	}

	@Subscribe
	public void onEvent(CallFinishEvent event) {
		new StringBuilder("MakeCallFinishEvent: ").append(event.reason).toString();
		// A finished call hides the loader layout, whatever the reason it carries.
		this.contentLayout.setVisibility(View.GONE);
	}
}
