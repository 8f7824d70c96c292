/*
 * Shows a messages list built from the purchases that PurchasesCache groups by country, displayed
 * through a ContactListAdapter. onCreateView inflates the layout and wires the toolbar buttons,
 * and onActivityCreated then attaches the adapter and a ListScrollListener to the list. onResume
 * and a FinishEventFive bus event both call updateVisibility, which switches between an empty view
 * and the list once the cache is loaded. onPause saves the scroll position and onResume restores
 * it after refreshing. Tapping a row opens MessageDetail with a Phone built from that row and a
 * colour derived from the row's placeholder.
 */
package com.bravirio.de.gui.fragments;

import android.animation.AnimatorInflater;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.ListFragment;

import app.chat.inject.AppHelpers;
import com.bravirio.de.R;
import com.bravirio.de.cache.ContactManager;
import com.bravirio.de.cache.PurchasesCache;
import com.bravirio.de.common.IntentExtra;
import com.bravirio.de.events.FinishEventFive;
import com.bravirio.de.gui.dialogs.SenderNumberDialog;
import com.bravirio.de.gui.fragments.activities.MessageDetail;
import com.bravirio.de.gui.fragments.adapters.ContactListAdapter;
import com.bravirio.de.model.Contact;
import com.bravirio.de.model.ListItem;
import com.bravirio.de.model.Phone;
import com.bravirio.de.utils.AppUtils;
import com.bravirio.de.utils.ColorPalettes;
import com.bravirio.de.utils.ListPositionStore;
import com.bravirio.de.utils.ListScrollListener;
import com.bravirio.de.utils.BravirioUtils;
import com.bravirio.de.utils.UiUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MessageListFragment extends ListFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    private static final String TAG = "B";

    private LinearLayout listContainer;
    private ListView listView;
    /**
     * Null until onActivityCreated runs, which is why onItemClick and updateVisibility test it
     * before use.
     */
    public ContactListAdapter adapter;
    private Context context;
    private Activity activity;
    private RelativeLayout emptyStateLayout;
    private RelativeLayout emptyView;
    private RelativeLayout contentLayout;
    private ImageButton infoButton;
    private ImageView closeButton;
    private ImageButton actionButton;
    /**
     * Created in onActivityCreated and used by onPause and onResume without a null check, so those
     * callbacks rely on onActivityCreated having run first.
     */
    private ListScrollListener listPaginator;

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getListView needs the view returned by onCreateView, so the scroll listener and adapter
        // are set up here rather than in onCreate.
        listView = getListView();
        listPaginator = new ListScrollListener(context, listView, listContainer,
                32, ContactListAdapter.ContactSectionHolder.class,
                ListPositionStore.ListType.MESSAGE, true);

        // The adapter gets this fragment and the list view as well as the activity, and is
        // installed as the ListFragment's adapter.
        adapter = new ContactListAdapter(activity, this, listView);
        setListAdapter(adapter);
    }

    @Override
    public void onClick(final View v) {
        // The three toolbar buttons reach this method through the listener registration in
        // onCreateView.
        switch (v.getId()) {
            case R.id.info_button:
                // Skips showing the dialog while the host activity is already finishing.
                if (!getActivity().isFinishing()) {
                    final SenderNumberDialog dialog = new SenderNumberDialog(getContext());
                    dialog.show();
                }
                break;
            case R.id.close_button:
                // getCurrentFocus can be null when no view has focus, so the keyboard is hidden
                // only when there is a focused view to hide it from.
                if (activity.getCurrentFocus() != null) {
                    BravirioUtils.hideSoftKeyboard(context, activity.getCurrentFocus());
                }

                activity.finish();
                break;

            case R.id.action_button:
                // Opens MessageDetail with no phone or colour extras, unlike a row tap.
                activity.startActivity(new Intent(activity, MessageDetail.class));
            default:
                break;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity must be non-null here; the application context is kept for intents,
        // resources and the scroll listener.
        activity = this.getActivity();
        context = activity.getApplicationContext();
        // Registered from onCreate until onDestroy, so bus events can arrive while no view exists;
        // updateVisibility's null checks cover that case.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.sms_list, container, false);

        UiUtils.setupToolbarTitle(activity, context.getResources().getString(R.string.messages_title), view, this);

        emptyStateLayout = (RelativeLayout) view.findViewById(R.id.empty_state_layout);
        listContainer = (LinearLayout) view.findViewById(R.id.list_container);
        emptyView = (RelativeLayout) view.findViewById(R.id.empty_view);
        contentLayout = (RelativeLayout) view.findViewById(R.id.content_layout);

        infoButton = (ImageButton) view.findViewById(R.id.info_button);
        closeButton = (ImageView) view.findViewById(R.id.close_button);
        actionButton = (ImageButton) view.findViewById(R.id.action_button);

        // All three buttons share this fragment as their click listener, which sends them to
        // onClick.
        BravirioUtils.setClickListeners(this, infoButton, actionButton, closeButton);

        // Background selector, state-list animator and elevation are applied only on API 21 and
        // above, because setStateListAnimator and setElevation exist only from that level.
        if (AppUtils.isSdkAtLeast(21)) {
            actionButton.setBackground(activity.getResources()
                    .getDrawable(R.drawable.fab_bkg_selector));

            actionButton.setStateListAnimator(AnimatorInflater
                    .loadStateListAnimator(context, R.animator.fab_selector));
            actionButton.setElevation(activity.getResources()
                    .getInteger(R.integer.elevation_short));
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(final FinishEventFive event) {
        new StringBuilder("LoadMessagesEvent: ").append(event.event).toString();

        // Only the event whose ordinal is 0 refreshes the list; every other value is ignored.
        switch (event.event.ordinal()) {
            case 0:
                new StringBuilder("onEvent() - updateAdapter: ").append(PurchasesCache.getInstance()
                        .isLoaded()).toString();
                updateVisibility();
                break;

            default:
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        if (adapter == null) {
            return;
        }

        final ListItem listItem = adapter.getItem(position);
        final Intent callDetail = new Intent(context, MessageDetail.class);
        final Phone phone = new Phone();

        // The row title becomes the number and the subtitle the formatted number; the contact
        // lookup runs only for a non-blank subtitle, and when a contact matches, its display name
        // is stored in normalizedNumber.
        phone.number = listItem.title;
        phone.formattedNumber = listItem.subtitle;

        Contact contact = null;

        if (AppHelpers.Helpers.isNotBlank(listItem.subtitle)) {
            contact = ContactManager.getInstance().findContactByNumber(listItem.subtitle);
        }

        if (contact != null) {
            phone.normalizedNumber = contact.displayName;
        }

        callDetail.putExtra(IntentExtra.PHONE_TO_SMS.toString(), phone);

        // The row's placeholder colour is passed through findShadeInPalettes with 500, and the
        // result goes to MessageDetail as ROW_COLOR.
        final int placeholderColor = adapter.getPlaceholderColor(position);
        final int rowColor = ColorPalettes.findShadeInPalettes(placeholderColor, 500);
        callDetail.putExtra(IntentExtra.ROW_COLOR.toString(), rowColor);

        startActivity(callDetail);
    }

    @Override
    public void onPause() {
        super.onPause();

        listPaginator.saveCurrentPosition();
    }

    @Override
    public void onResume() {
        super.onResume();

        new StringBuilder("onResume() - updateAdapter: ").append(PurchasesCache.getInstance().isLoaded()).toString();
        // The data is refreshed before the position is restored, so restorePosition receives the
        // item count of the list as it now is.
        updateVisibility();

        listPaginator.restorePosition(adapter.getCount());
    }

    /**
     * Returns early until the cache is loaded and the views exist, then hides the initial state
     * layout. With at least one country group and an adapter, it pushes the groups and shows the
     * content; otherwise it shows the empty view. For example, a loaded cache with zero groups
     * shows only the empty view, and so does a non-empty cache while the adapter is still null.
     */
    public void updateVisibility() {
        final PurchasesCache cache = PurchasesCache.getInstance();
        if (!cache.isLoaded() || emptyStateLayout == null
                || emptyView == null || contentLayout == null) {
            return;
        }

        emptyStateLayout.setVisibility(View.GONE);

        if (cache.getPurchasesByCountry().size() > 0 && adapter != null) {
            adapter.setGroupedItems(cache.getPurchasesByCountry());
            adapter.notifyDataSetChanged();

            emptyView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        }
    }
}
