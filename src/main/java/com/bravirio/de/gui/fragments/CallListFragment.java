/*
 * Shows the call history in an expandable list, starts a call or opens the message screen from a
 * row, and deletes the rows the user selects. Work done off the UI thread reports back through
 * CallListHandler, which maps each message's what to a BusEvent and switches the loading, empty
 * and content layouts. EventBus events for call-list loads and for finished calls do the same. The
 * lifecycle order matters: onCreate gets the CallList activity and registers on the bus,
 * onCreateView looks up the views, onActivityCreated builds the adapter and scroll listener, and
 * onResume restores the scroll position and calls syncCallList. The requestPending flag blocks a
 * second call until a handler message or CallFinishEvent clears it.
 */
package com.bravirio.de.gui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bravirio.de.api.request.GetCallListBuilder;
import com.bravirio.de.cache.ContactCache;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.common.IntentExtra;
import com.bravirio.de.events.CallFinishEvent;
import com.bravirio.de.events.LoadCallListEvent;
import com.bravirio.de.gui.dialogs.DeleteElementsDialog;
import com.bravirio.de.gui.dialogs.ErrorDialog;
import com.bravirio.de.gui.fragments.activities.CallList;
import com.bravirio.de.gui.fragments.activities.MessageDetail;
import com.bravirio.de.gui.fragments.adapters.CallHistoryAdapter;
import com.bravirio.de.gui.tasks.DeleteCallListEntriesTask;
import com.bravirio.de.model.Phone;
import com.bravirio.de.task.CallListTask;
import com.bravirio.de.utils.AnalyticsTracker;
import com.bravirio.de.utils.AppUtils;
import com.bravirio.de.utils.BravirioUtils;
import com.bravirio.de.utils.DialinCaller;
import com.bravirio.de.utils.ListPositionStore;
import com.bravirio.de.utils.ListScrollListener;
import com.bravirio.de.utils.UiUtils;
import app.chat.inject.AppHelpers.Helpers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CallListFragment extends Fragment
    implements View.OnClickListener
{
    /**
     * The class is static and holds the fragment through a WeakReference, so queued messages do
     * not keep the fragment alive. A message that arrives after the fragment has been collected is
     * ignored.
     */
    static class CallListHandler extends Handler
    {

        public void handleMessage(Message message)
        {
            CallListFragment callListFragment = reference.get();
            if(Helpers.isValidInt(message.what) && callListFragment != null)
            {
                BusEvent messageEvent = BusEvent.fromIndex(message.what);
                String tag = TAG;
                new StringBuilder("HANDLER MESSAGE RECEIVED: ").append(messageEvent).toString();
                // Every valid message first hides the loading overlay and clears requestPending,
                // so any finished or failed task unblocks the call button. The case that starts a
                // delete turns the overlay back on.
                callListFragment.loadingLayout.setVisibility(8);
                callListFragment.requestPending = false;
                // The cases are BusEvent ordinals; any other ordinal just returns after the reset
                // above.
                switch(messageEvent.ordinal())
                {
                default:
                    return;

                case 22:
                    // For this case obj carries the Exception. Helpers.handleNetworkError gets the
                    // first try, and the error dialog appears only when it returns false.
                    Exception exception = (Exception)message.obj;
                    if(!Helpers.handleNetworkError(callListFragment.context, exception, true))
                    {
                        ErrorDialog errorDialog = new ErrorDialog(callListFragment.callListActivity, 2131755645);
                        errorDialog.create();
                        errorDialog.show();
                        return;
                    }
                    break;

                case 21:
                    callListFragment.refreshList();
                    return;

                case 109: 
                    callListFragment.loadingLayout.setVisibility(8);
                    return;

                case 110: 
                    // When ContactCache holds fewer than one entry, the empty view is shown
                    // without reloading the adapter; otherwise the adapter rereads its items.
                    // Selection mode ends in both cases.
                    if(ContactCache.getInstance().size() < 1)
                    {
                        callListFragment.showEmptyView();
                    } else
                    {
                        callListFragment.adapter.reloadItems();
                        callListFragment.adapter.notifyDataSetChanged();
                    }
                    callListFragment.setSelectionMode(false);
                    callListFragment.loadingLayout.setVisibility(8);
                    return;

                case 92:
                    // The selected IDs go to DeleteCallListEntriesTask together with this handler,
                    // so the task can post its result back here. With no selection, nothing runs.
                    ArrayList<Long> arrayList = callListFragment.adapter.getSelectedIds();
                    if(Helpers.isNonEmptyList(arrayList))
                    {
                        callListFragment.loadingLayout.setVisibility(0);
                        AsyncTask<Void, Void, Boolean> task = new DeleteCallListEntriesTask(callListFragment.context, this, arrayList);
                        // THREAD_POOL_EXECUTOR lets the delete run in parallel instead of waiting
                        // behind other AsyncTasks on the default serial executor.
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        return;
                    }
                    break;
                }
            }
        }

        WeakReference<CallListFragment> reference;

        CallListHandler(CallListFragment callListFragment)
        {
            reference = new WeakReference<>(callListFragment);
        }
    }


    /**
     * The handler is built once per instance, so every dialog and task it is handed posts to the
     * same handler.
     */
    public CallListFragment()
    {
        requestPending = false;
        pendingCall = null;
        handler = new CallListHandler(this);
    }

    /**
     * Swaps the content for the empty placeholder without touching the adapter.
     */
    public void showEmptyView()
    {
        emptyLayout.setVisibility(0);
        contentLayout.setVisibility(8);
    }

    public void showSelectionDialog()
    {
        if(adapter != null)
        {
            // The dialog gets the handler and the current selected count. onClick calls this
            // method only when at least one row is selected.
            DeleteElementsDialog deleteElementsDialog = new DeleteElementsDialog(callListActivity, handler, adapter.selectedCount);
            deleteElementsDialog.create();
            deleteElementsDialog.show();
        }
    }

    /**
     * Reloads the adapter and picks the layout from the group count: zero groups shows the empty
     * layout, more shows the content. The loading overlay is hidden either way. Nothing happens
     * before onActivityCreated has created the adapter.
     */
    public void refreshList()
    {
        if(adapter != null)
        {
            adapter.reloadItems();
            adapter.notifyDataSetChanged();
            if(adapter.getGroupCount() > 0)
            {
                emptyLayout.setVisibility(8);
                contentLayout.setVisibility(0);
            } else
            {
                emptyLayout.setVisibility(0);
                contentLayout.setVisibility(8);
            }
            loadingLayout.setVisibility(8);
        }
    }

    public void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
        // This runs after onCreateView, so listView and bottomBar already exist. The adapter also
        // receives this fragment as its click listener, which routes row buttons to onClick.
        adapter = new CallHistoryAdapter(callListActivity, this, this, listView);
        listView.setAdapter(adapter);
        listView.setGroupIndicator(null);
        listView.setOnGroupClickListener(new GroupClickConsumer(this));
        autoRefresher = new ListScrollListener(context, listView, bottomBar, 32, CallHistoryAdapter.GroupHolder.class, ListPositionStore.ListType.CALLLIST, true);
    }

    public void onClick(View view)
    {
        int i = view.getId();
        switch(i)
        {
        case 2131230941:
        {
            for(int l = 0; l < adapter.getGroupCount(); l++)
                listView.collapseGroup(l);
            Phone phone1 = (Phone)view.getTag();
            // The click is ignored while a call is pending or when the tag has no number. A blank
            // normalized number is passed as an empty string. requestPending stays set until a
            // handler message or CallFinishEvent clears it.
            if(!requestPending && phone1 != null && Helpers.isNotBlank(phone1.number))
            {
                lastPhone = phone1.number;
                String s = Helpers.isNotBlank(phone1.normalizedNumber) ? phone1.normalizedNumber : "";
                pendingCall = new DialinCaller(callListActivity, s, lastPhone, false);
                loadingLayout.setVisibility(0);
                requestPending = true;
                AnalyticsTracker.getInstance(context).trackCall(AnalyticsTracker.CallSource.HISTORY);
            }
            String tag = TAG;
            break;
        }

        case 2131230950:
        {
            for(int k = 0; k < adapter.getGroupCount(); k++)
                listView.collapseGroup(k);
            Phone phone = (Phone)view.getTag();
            // Opens MessageDetail with the row's Phone as an extra, under the PHONE_TO_SMS key.
            Intent intent = new Intent(context, MessageDetail.class);
            intent.putExtra(IntentExtra.PHONE_TO_SMS.toString(), phone);
            callListActivity.startActivity(intent);
            break;
        }

        case 2131231305:
            // The delete dialog opens only when at least one row is selected.
            if(adapter != null && adapter.selectedCount > 0)
                showSelectionDialog();
            break;

        case 2131231306:
            if(adapter != null)
                adapter.setAllSelected(true);
            break;

        case 2131231307:
            setSelectionMode(false);
            break;

        default:
            break;
        }
    }

    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        callListActivity = (CallList)getActivity();
        context = callListActivity.getApplicationContext();
        // The bus registration lasts from here until onDestroy.
        EventBus.getDefault().register(this);
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        rootView = layoutinflater.inflate(2131427363, viewgroup, false);
        UiUtils.setupToolbarResTitle(callListActivity, 2131755796, rootView, null);
        selectionBar = (LinearLayout)rootView.findViewById(2131231380);
        selectionCountText = (TextView)rootView.findViewById(2131231868);
        rootView.findViewById(2131231307).setOnClickListener(this);
        rootView.findViewById(2131231306).setOnClickListener(this);
        rootView.findViewById(2131231305).setOnClickListener(this);
        loadingLayout = (RelativeLayout)rootView.findViewById(2131231704);
        emptyLayout = (RelativeLayout)rootView.findViewById(2131231147);
        listView = (ExpandableListView)rootView.findViewById(2131231377);
        contentLayout = (RelativeLayout)rootView.findViewById(2131231675);
        bottomBar = (LinearLayout)rootView.findViewById(2131231690);
        // The bar starts hidden; the ListScrollListener built in onActivityCreated is handed this
        // bar.
        bottomBar.setVisibility(8);
        if(!AppUtils.isSdkAtLeast(11))
            listView.setVerticalScrollBarEnabled(true);
        return rootView;
    }

    public void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(LoadCallListEvent loadCallListEvent)
    {
        String tag = TAG;
        new StringBuilder("LoadCallListEvent: ").append(loadCallListEvent.event).toString();
        // Only the first constant of the event enum (ordinal 0) reloads the list, but every event
        // hides the loading overlay.
        if(loadCallListEvent.event.ordinal() == 0)
            refreshList();
        loadingLayout.setVisibility(8);
    }

    public void onPause()
    {
        super.onPause();
        // onResume restores this position against the group count at that time.
        autoRefresher.saveCurrentPosition();
    }

    public void onResume()
    {
        super.onResume();
        autoRefresher.restorePosition(adapter.getGroupCount());
        // A stored non-empty CLI forces a fetch by marking the cache unsynced. Without one,
        // syncCallList only refreshes from the cache, and only when the cache is synced or
        // registration was skipped.
        if(AppPreferences.getCli() != null && !AppPreferences.getCli().isEmpty())
            syncCallList(true);
        else
            syncCallList(false);
    }

    public void setSelectionMode(boolean flag)
    {
        if(adapter != null)
        {
            if(flag)
            {
                // The label is the count, a space, then a string resource; for example, 3 selected
                // rows give "3 " followed by that text.
                selectionCountText.setText((new StringBuilder()).append(adapter.selectedCount).append(" ").append(getString(2131755016)).toString());
                selectionBar.setVisibility(0);
                adapter.selectionMode = true;
            } else
            {
                selectionBar.setVisibility(8);
                adapter.selectionMode = false;
            }
            // Redraws the rows so they pick up the new selectionMode.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * With flag set, the cache is marked unsynced unless a sync is pending. A fetch runs only when
     * the cache is not synced, nothing is pending and the user did not skip registration (as in
     * LoadData). For example, flag true with isSkipRegistration true neither fetches nor refreshes.
     */
    public void syncCallList(boolean flag)
    {
        if(flag && !ContactCache.getInstance().isPending())
            ContactCache.getInstance().setSynced(false);
        if(ContactCache.getInstance().isSynced() || ContactCache.getInstance().isPending() || AppPreferences.isSkipRegistration())
        {
            if(!flag && (ContactCache.getInstance().isSynced() || AppPreferences.isSkipRegistration()))
                refreshList();
        } else
        if(BravirioUtils.ensureNetwork(callListActivity, 2131755590))
        {
            // The overlay stays up until a handler message or LoadCallListEvent hides it.
            loadingLayout.setVisibility(0);
            android.content.Context context1 = context;
            // The task gets the handler, so its result comes back through CallListHandler.
            Helpers.executeIfRegistered(context1, new CallListTask(handler, new GetCallListBuilder(context1), context), new Void[0]);
        }
    }

    @Subscribe
    public void onEvent(CallFinishEvent callfinishevent)
    {
        // Clears the guard set in onClick, so another call can be started.
        loadingLayout.setVisibility(8);
        requestPending = false;
        String tag = TAG;
        new StringBuilder("MakeCallFinishEvent: ").append(callfinishevent.reason).toString();
    }

    public void collapseAllGroups()
    {
        if(adapter != null)
        {
            for(int i = 0; i < adapter.getGroupCount(); i++)
                listView.collapseGroup(i);

        }
    }

    public void updateSelectionCount()
    {
        // Builds the same label as setSelectionMode without changing visibility; the adapter must
        // already exist.
        selectionCountText.setText((new StringBuilder()).append(adapter.selectedCount).append(" ").append(getString(2131755016)).toString());
    }

    private static final String TAG = "com.bravirio.de.gui.fragments.i";
    /**
     * Holds the DialinCaller of the last call started from onClick.
     */
    public DialinCaller pendingCall;
    public CallHistoryAdapter adapter;
    private Context context;
    private LinearLayout bottomBar;
    private RelativeLayout contentLayout;
    private RelativeLayout emptyLayout;
    CallListHandler handler;
    private CallList callListActivity;
    private ListScrollListener autoRefresher;
    private ExpandableListView listView;
    private String lastPhone;
    private RelativeLayout loadingLayout;
    private View rootView;
    public LinearLayout selectionBar;
    private TextView selectionCountText;
    /**
     * True from a call request in onClick until the next handler message or CallFinishEvent.
     */
    private boolean requestPending;

}
