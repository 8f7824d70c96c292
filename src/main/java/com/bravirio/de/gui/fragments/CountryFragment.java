/*
 * Shows the selectable country nodes and lets the user pick one, with every server call running on
 * the thread pool and its result coming back to CountryHandler. onActivityCreated starts
 * NodeListTask. A tapped row starts NodeUpdateTask, and the handler then renders the list, checks
 * the chosen row, stores its id, or reports an error. The loading flag and progressLayout are
 * shared by onClick and the handler: taps are ignored while loading is true, and the handler
 * branches that end a request clear it. selectedNode holds the last tapped node so that one result
 * can re-send its update once. onCreate sets activity and context, which every later method relies
 * on.
 */
package com.bravirio.de.gui.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.chat.inject.AppHelpers;
import com.bravirio.de.R;
import com.bravirio.de.api.request.CountryNodesRequest;
import com.bravirio.de.api.request.DeleteDialinListBuilder;
import com.bravirio.de.api.request.UpdateCountryNodeRequest;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.error.ApiException;
import com.bravirio.de.gui.activities.BaseActivity;
import com.bravirio.de.gui.dialogs.ErrorDialog;
import com.bravirio.de.json.entities.APIErrorEntry;
import com.bravirio.de.json.entities.CountryNode;
import com.bravirio.de.task.DeleteDialinListTask;
import com.bravirio.de.task.NodeListTask;
import com.bravirio.de.task.NodeUpdateTask;
import com.bravirio.de.utils.BravirioUtils;
import com.bravirio.de.utils.UiUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CountryFragment extends Fragment
implements View.OnClickListener {

    /**
     * Public constant that CountryHandler also reads as its local log tag.
     */
    public static final String TAG = "com.bravirio.de.gui.fragments.D";
    /**
     * Starts true, so taps made before the first node list arrives are ignored until a handler
     * branch clears it.
     */
    private boolean loading = true;
    /**
     * Application context from onCreate, passed to requests, tasks and preferences so they do not
     * hold the activity.
     */
    private Context context;
    private BaseActivity activity;
    private View rootView;
    private RelativeLayout progressLayout;
    private LinearLayout countryList;
    /**
     * Last tapped node, kept so case 155 can re-send its update; it is cleared after that one
     * re-send.
     */
    private CountryNode selectedNode;
    /**
     * Every task started here gets this handler, so all results come back on the thread the
     * handler was created on.
     */
    CountryHandler handler = new CountryHandler(this);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        new NodeListTask(handler, new CountryNodesRequest(context), context)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }

        // A tap counts only when no request is running and BravirioUtils.ensureNetwork accepts the
        // network state.
        if (!loading && BravirioUtils.ensureNetwork(activity, R.string.msg_not_connected)) {
            // Rows built by showCountries carry their CountryNode as the tag, so a view without
            // one gives null and the tap does nothing.
            selectedNode = (CountryNode)view.getTag();
            if (selectedNode != null) {
                // The overlay and the loading flag are set before the task starts, so a second tap
                // cannot send another update until the handler clears the flag.
                progressLayout.setVisibility(View.VISIBLE);
                loading = true;
                new NodeUpdateTask(handler, new UpdateCountryNodeRequest(context, selectedNode.getId(), selectedNode.getNode().getName()), context)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must be a BaseActivity, or this cast throws a ClassCastException.
        activity = (BaseActivity)getActivity();
        context = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_manage_countries, container, false);
        UiUtils.setupToolbarResTitle(activity,
                R.string.manage_countries_messages, rootView, null);
        progressLayout = rootView.findViewById(R.id.loading_layout);
        countryList = rootView.findViewById(R.id.node_list);

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Rebuilds the rows only when isNonEmptyList accepts the list and the view has been created;
     * otherwise the previous rows stay on screen.
     */
    private void showCountries(ArrayList<CountryNode> nodes) {

        if (AppHelpers.Helpers.isNonEmptyList(nodes) && countryList != null) {
            // Old rows are removed first, so reloading the list does not leave duplicate rows.
            countryList.removeAllViews();
            for (CountryNode node : nodes) {
                View countryView = activity.getLayoutInflater().inflate(R.layout.fragment_manage_country_node, null);
                countryView.setOnClickListener(this);
                countryView.setTag(node);
                TextView countryLabel = (TextView)countryView.findViewById(R.id.node_text);
                countryLabel.setText(BravirioUtils.getCityName(node.getNode().getName()));

                // Checks only the row whose id equals the stored node id: with stored id 7, the
                // row for node 7 is checked and all others are unchecked. Both branches set the
                // box explicitly.
                if (AppPreferences.getNodeId() == node.getId()) {
                    ((CheckBox)countryView.findViewById(R.id.node_checkbox)).setChecked(true);
                } else {
                    ((CheckBox)countryView.findViewById(R.id.node_checkbox)).setChecked(false);
                }

                countryList.addView(countryView);
            }
        }
    }

    /**
     * Walks the existing rows and checks only the one whose tagged node id matches, unchecking the
     * rest; a null node leaves all rows as they are. Every child must carry a CountryNode tag,
     * because cn is dereferenced.
     */
    private void updateCheckedCountry(CountryNode node) {
        if (node != null) {
            for (int i = 0; i < countryList.getChildCount(); i++) {
                View child = countryList.getChildAt(i);
                CountryNode cn = (CountryNode)child.getTag();
                if (node.getId() == cn.getId()) {
                    ((CheckBox)child.findViewById(R.id.node_checkbox)).setChecked(true);
                } else {
                    ((CheckBox)child.findViewById(R.id.node_checkbox)).setChecked(false);
                }
            }

        }
    }

    /**
     * Static, with a WeakReference to the fragment, so a task still holding the handler does not
     * keep a destroyed fragment alive; messages that arrive after the fragment is collected are
     * dropped.
     */
    static class CountryHandler extends Handler {
        WeakReference<CountryFragment> fragmentRef;

        CountryHandler(CountryFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message message) {
            CountryFragment fr = fragmentRef.get();
            // Messages whose what fails isValidInt, or that arrive after the fragment is gone, are
            // ignored.
            if (!AppHelpers.Helpers.isValidInt(message.what) || fr == null) {
                return;
            }

            if (fr.activity != null) {
                BusEvent event = BusEvent.fromIndex(message.what);

                String tag = TAG;
                String logMessage = "HANDLER MESSAGE RECEIVED: " + event;

                // cases are BusEvent ordinals
                switch (event.ordinal()) {
                // The node list load failed. The flag and overlay are cleared, and a generic
                // dialog is shown unless handleNetworkError returns true for the exception or the
                // activity is finishing.
                case 148: {
                    fr.loading = false;
                    fr.progressLayout.setVisibility(View.GONE);
                    Exception e = (Exception)message.obj;
                    if (fr.activity != null && !fr.activity.isFinishingOrDestroyed()
                            && !AppHelpers.Helpers.handleNetworkError(fr.activity.getApplicationContext(), e, true)) {
                        ErrorDialog dlg = new ErrorDialog(fr.activity, R.string.error_generic);
                        dlg.create();
                        dlg.show();
                    }
                    break;
                }

                // The node list arrived. It is rendered and NODE_DIALOG_SHOWN is set in the
                // default preferences; commit writes synchronously on this thread.
                case 149: {
                    fr.loading = false;
                    fr.progressLayout.setVisibility(View.GONE);
                    fr.showCountries((ArrayList<CountryNode>)message.obj);

                    PreferenceManager
                    .getDefaultSharedPreferences(fr.context)
                    .edit()
                    .putBoolean("NODE_DIALOG_SHOWN", true)
                    .commit();
                    break;
                }

                // The node update failed. A null exception or one handled by handleNetworkError
                // only ends loading. For an ApiException, the code not_enough_ddi_numbers starts a
                // dial-in list delete, and otherwise a non-blank message is shown as it is. Any
                // other case gets the generic dialog.
                case 150: {
                    Exception e = (Exception)message.obj;
                    if (e != null && fr.activity != null && !fr.activity.isFinishingOrDestroyed()
                            && !AppHelpers.Helpers.handleNetworkError(fr.activity.getApplicationContext(), e, true)) {
                        if (e instanceof ApiException) {
                            ApiException ae = (ApiException)e;
                            if (AppHelpers.Helpers.isNonEmptyList(ae.getErrors())) {
                                // Only the first error entry in the list is looked at.
                                String errMsg = ((APIErrorEntry)ae.getErrors().get(0)).getMessage();
                                String errCode = ((APIErrorEntry)ae.getErrors().get(0)).getCode();

                                // The comparison ignores case. This branch starts DeleteDialinListTask
                                // on this same handler and leaves loading and the progress overlay
                                // as they are, so taps stay blocked while it runs.
                                if (AppHelpers.Helpers.isNotBlank(errCode)
                                        && errCode.equalsIgnoreCase("not_enough_ddi_numbers")) {
                                    new DeleteDialinListTask(this, fr.context, new DeleteDialinListBuilder(fr.context))
                                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    break;
                                }
                                if (AppHelpers.Helpers.isNotBlank(errMsg)) {
                                    if (fr.activity != null && !fr.activity.isFinishingOrDestroyed()) {
                                        fr.loading = false;
                                        fr.progressLayout.setVisibility(View.GONE);
                                        ErrorDialog dlg = new ErrorDialog(fr.activity, errMsg);
                                        dlg.create();
                                        dlg.show();
                                    }
                                    break;
                                }
                            }
                        }
                        // Reached when the exception is not an ApiException, its error list fails
                        // the check, or the first entry has a blank message and a code other than
                        // not_enough_ddi_numbers.
                        fr.loading = false;
                        fr.progressLayout.setVisibility(View.GONE);
                        if (fr.activity != null && !fr.activity.isFinishingOrDestroyed()) {
                            ErrorDialog dlg = new ErrorDialog(fr.activity, R.string.error_generic);
                            dlg.create();
                            dlg.show();
                        }
                    } else {
                        fr.loading = false;
                        fr.progressLayout.setVisibility(View.GONE);
                    }
                    break;
                }

                // The update succeeded, and obj is the updated node, which must be non-null. Its
                // row is checked and its id is stored, so a later showCountries checks the same
                // row.
                case 151: {
                    fr.loading = false;
                    fr.progressLayout.setVisibility(View.GONE);

                    CountryNode cn = (CountryNode)message.obj;
                    fr.updateCheckedCountry(cn);
                    AppPreferences.setNodeId(fr.context, cn.getId());
                    break;
                }

                // Events 153 and 154 are handled alike: loading ends and a generic error dialog is
                // shown.
                case 153:
                    // Fallthrough
                case 154: {
                    fr.loading = false;
                    fr.progressLayout.setVisibility(View.GONE);
                    if (fr.activity != null && !fr.activity.isFinishingOrDestroyed()) {
                        ErrorDialog dlg = new ErrorDialog(fr.activity, R.string.error_generic);
                        dlg.create();
                        dlg.show();
                    }
                    break;
                }

                case 155:
                    // Re-sends the update for the last tapped node. Clearing it afterwards means
                    // each tap is retried at most once. While it is re-sent, loading stays set, so
                    // taps stay blocked until the next result; with no node to re-send it ends.
                    if (fr.selectedNode != null) {
                        // This handler itself is passed, so the re-sent result comes back through
                        // this same switch.
                        new NodeUpdateTask(this, new UpdateCountryNodeRequest(fr.context, fr.selectedNode.getId(), fr.selectedNode.getNode().getName()), fr.context)
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        fr.selectedNode = null;
                    } else {
                        fr.loading = false;
                        fr.progressLayout.setVisibility(View.GONE);
                    }
                    break;

                // Any other event is ignored and leaves loading and the overlay unchanged.
                default:
                    break;
                }
            }
        }
    }

}
