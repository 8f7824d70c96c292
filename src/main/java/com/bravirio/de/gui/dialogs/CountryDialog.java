package com.bravirio.de.gui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bravirio.de.R;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.error.ApiException;
import com.bravirio.de.api.request.CountryNodesRequest;
import com.bravirio.de.api.request.DeleteDialinListBuilder;
import com.bravirio.de.api.request.UpdateCountryNodeRequest;
import com.bravirio.de.json.entities.APIErrorEntry;
import com.bravirio.de.json.entities.CountryNode;
import com.bravirio.de.task.DeleteDialinListTask;
import com.bravirio.de.task.NodeListTask;
import com.bravirio.de.task.NodeUpdateTask;
import com.bravirio.de.utils.BravirioUtils;

import app.chat.inject.AppHelpers;
import com.bravirio.de.utils.DialogHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Dialog listing country nodes. It fetches the list in build() and sends an update request when a
 * row is tapped. Task results come back through CountryHandler as BusEvent ordinals.
 */
public class CountryDialog extends Dialog implements View.OnClickListener, DialogInterface.OnCancelListener {

    private final Handler eventHandler;
    private final Activity activity;
    private final Context appContext;
    /**
     * Starts true so row taps are ignored until NODE_FETCHED or NODE_FETCH_ERROR arrives, and
     * stays true while an update is running.
     */
    private boolean loading = true;
    private LinearLayout listLayout;
    private ProgressBar progressBar;
    private Button actionButton;
    private TextView messageView;
    /**
     * Kept after the tap so DIALIN_DELETED can resend the same update once the dial-in list is
     * deleted.
     */
    private CountryNode pendingNode;

    /**
     * The default Handler constructor binds to the current thread's Looper, so the dialog must be
     * constructed on the UI thread.
     */
    CountryHandler handler = new CountryHandler(this);
    LinearLayout headerPanel;
    ImageView closeIcon;
    LinearLayout contentPanel;

    public CountryDialog(Activity activity, Handler eventHandler) {
        super(activity, R.style.bravirioCustom);
        this.activity = activity;
        this.eventHandler = eventHandler;
        this.appContext = activity.getApplicationContext();
        PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The receiver gets the ordinal, so reordering BusEvent constants changes the value it
        // sees.
        eventHandler.sendEmptyMessage(BusEvent.NODE_DIALOG_CANCEL.ordinal());
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btMinimize:
                this.setContentVisible(true);
                break;
            case R.id.btExpand:
                setContentVisible(false);
                break;
            case R.id.btCancel:
                this.cancel();
                break;
            default:
                // Any other clicked view is a node row carrying its CountryNode as tag. Untagged
                // views give null and are ignored, as are all taps while loading.
                CountryNode tappedNode = (CountryNode) v.getTag();
                if (tappedNode != null && !loading) {
                    pendingNode = tappedNode;
                    // When offline, only the message is shown and loading is left unchanged.
                    if (BravirioUtils.isNetworkConnected(activity)) {
                        // manage containers visibility
                        messageView.setVisibility(View.GONE);
                        listLayout.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.VISIBLE);
                        // Set before the task starts so a second tap cannot launch a parallel
                        // update.
                        loading = true;
                        new NodeUpdateTask(handler, new UpdateCountryNodeRequest(appContext, pendingNode.getId(), pendingNode.getNode().getName()), appContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        messageView.setText(R.string.common_error_msg_network_error);
                        messageView.setVisibility(View.VISIBLE);
                    }
                }

                break;
        }
    }

    /**
     * Must run before show(). requestWindowFeature has to come before setContentView, or Android
     * throws.
     */
    public Dialog build() {

        DialogHelper.configureDialog(this, false, false, this);
        View v = View.inflate(appContext, R.layout.dialog_country_nodes, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(v);

        Button cancel = v.findViewById(R.id.btCancel);
        cancel.setText(appContext.getResources().getString(R.string.common_ok).toUpperCase());
        progressBar = v.findViewById(R.id.progress);
        listLayout = v.findViewById(R.id.nodes_list);
        messageView = v.findViewById(R.id.message);
        headerPanel = v.findViewById(R.id.panelSeatus);
        closeIcon = v.findViewById(R.id.btMinimize);
        contentPanel = v.findViewById(R.id.panelContent);
        actionButton = v.findViewById(R.id.btExpand);
        actionButton.setText(appContext.getResources().getString(R.string.common_ok).toUpperCase());

        // Only these three get the listener here. Rows get it in populateCountries.
        BravirioUtils.setClickListeners(CountryDialog.this, cancel, actionButton, closeIcon);

        // Answers arrive on handler as NODE_FETCHED or NODE_FETCH_ERROR.
        new NodeListTask(handler, new CountryNodesRequest(appContext), appContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        return this;
    }

    /**
     * A null or empty list, or a call before build(), keeps the current rows. Otherwise rows are
     * rebuilt and the one matching the stored node id is checked.
     */
    private void populateCountries(ArrayList<CountryNode> nodes) {
        if (AppHelpers.Helpers.isNonEmptyList(nodes) && listLayout != null) {
            listLayout.removeAllViews();

            for (CountryNode node : nodes) {
                View itemLayout = activity.getLayoutInflater().inflate(R.layout.item_network_node, null);
                itemLayout.setOnClickListener(this);
                itemLayout.setTag(node);
                TextView textView = itemLayout.findViewById(R.id.text);
                textView.setText(BravirioUtils.getCityName(node.getNode().getName()));

                if (AppPreferences.getNodeId() == node.getId()) {
                    ((CheckBox) itemLayout.findViewById(R.id.network_checkBox)).setChecked(true);
                } else {
                    ((CheckBox) itemLayout.findViewById(R.id.network_checkBox)).setChecked(false);
                }
                listLayout.addView(itemLayout);
            }
        }
    }

    /**
     * @param open must be true for open the set and false in other case
     */
    private void setContentVisible(boolean open) {
        if (open) {
            Animation animationIn = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.sexy_left_in);
            Animation animationOut = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.sexy_right_in);
            animationOut.setAnimationListener(new HidePanelsListener(this));
            // Made visible before animating, or the slide-in would not be drawn.
            contentPanel.setVisibility(View.VISIBLE);
            contentPanel.startAnimation(animationIn);
            closeIcon.startAnimation(animationOut);
            headerPanel.startAnimation(animationOut);
        } else {
            Animation animationIn = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.sexy_left_in);
            Animation animationOut = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.sexy_right_in);
            animationOut.setAnimationListener(new HidePanelListener(this));
            contentPanel.startAnimation(animationOut);
            // Shown first for the same reason before their slide-in starts.
            headerPanel.setVisibility(View.VISIBLE);
            closeIcon.setVisibility(View.VISIBLE);
            headerPanel.startAnimation(animationIn);
            closeIcon.startAnimation(animationIn);

        }
    }

    /**
     * A null node leaves the checks as they are. Every child of listLayout must carry a
     * CountryNode tag, or the id comparison fails.
     */
    private void updateSelection(CountryNode node) {
        if (node != null) {
            for (int i = 0; i < listLayout.getChildCount(); i++) {
                View itemlayout = listLayout.getChildAt(i);
                CountryNode cn = (CountryNode) itemlayout.getTag();
                if (node.getId() == cn.getId()) {
                    ((CheckBox) itemlayout.findViewById(R.id.network_checkBox)).setChecked(true);
                } else {
                    ((CheckBox) itemlayout.findViewById(R.id.network_checkBox)).setChecked(false);
                }
            }
        }
    }

    /**
     * Static with a weak reference, so queued task results do not keep a dismissed dialog alive.
     * Messages after collection are dropped.
     */
    static class CountryHandler extends Handler {
        WeakReference<CountryDialog> dialogRef;

        CountryHandler(CountryDialog dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            CountryDialog dialog = dialogRef.get();
            if (dialog == null) {
                return;
            }
            switch (BusEvent.fromIndex(msg.what)) {
                case UPDATE_NODE_OK:
                    dialog.loading = false;
                    dialog.progressBar.setVisibility(View.GONE);
                    // Must be non-null here, because getId() is called on it when the id is
                    // persisted.
                    CountryNode node = (CountryNode) msg.obj;
                    dialog.updateSelection(node);
                    // Persisted so the next populateCountries marks this node as checked.
                    AppPreferences.setNodeId(dialog.appContext, node.getId());
                    break;
                case NODE_LIST_OK:
                    dialog.loading = false;
                    dialog.progressBar.setVisibility(View.GONE);
                    dialog.populateCountries((ArrayList<CountryNode>) msg.obj);
                    break;
                case NODE_LIST_NOK:
                    dialog.loading = false;
                    dialog.progressBar.setVisibility(View.GONE);
                    Exception fetchError = (Exception) msg.obj;
                    // Checks run in order and the first match sets the text. The unhandled API
                    // check takes precedence over the rest.
                    if (AppHelpers.Helpers.isApiErrorUnhandled(fetchError)) {
                        dialog.messageView.setText(R.string.common_api_ouch);
                        dialog.messageView.setVisibility(View.VISIBLE);
                    } else if (AppHelpers.Helpers.isServerError(fetchError)) {
                        dialog.messageView.setText(R.string.common_error_msg_server_error);
                        dialog.messageView.setVisibility(View.VISIBLE);
                    } else if (AppHelpers.Helpers.isSslHandshakeError(fetchError)) {
                        dialog.messageView.setText(R.string.common_error_msg_handshake_error);
                        dialog.messageView.setVisibility(View.VISIBLE);
                    } else if (AppHelpers.Helpers.isNetworkError(fetchError)) {
                        dialog.messageView.setText(R.string.common_error_msg_network_error);
                        dialog.messageView.setVisibility(View.VISIBLE);
                    } else {
                        dialog.messageView.setText(R.string.common_api_ouch);
                        dialog.messageView.setVisibility(View.VISIBLE);
                    }
                    break;
                case UPDATE_NODE_NOK:
                    Exception exception = (Exception) msg.obj;
                    if (AppHelpers.Helpers.isApiErrorUnhandled(exception)) {
                        dialog.messageView.setText(R.string.common_api_ouch);
                        dialog.messageView.setVisibility(View.VISIBLE);
                    } else if (AppHelpers.Helpers.isServerError(exception)) {
                        dialog.messageView.setText(R.string.common_error_msg_server_error);
                        dialog.messageView.setVisibility(View.VISIBLE);
                    } else if (AppHelpers.Helpers.isSslHandshakeError(exception)) {
                        dialog.messageView.setText(R.string.common_error_msg_handshake_error);
                        dialog.messageView.setVisibility(View.VISIBLE);
                    } else if (AppHelpers.Helpers.isNetworkError(exception)) {
                        dialog.messageView.setText(R.string.common_error_msg_network_error);
                        dialog.messageView.setVisibility(View.VISIBLE);
                    } else {
                        dialog.messageView.setText(R.string.common_api_ouch);
                        dialog.messageView.setVisibility(View.VISIBLE);
                    }
                    if (exception instanceof ApiException) {
                        ApiException apiException = (ApiException) exception;
                        if (AppHelpers.Helpers.isNonEmptyList(apiException.getErrors())) {
                            // Only the first error entry is consulted.
                            String message = ((APIErrorEntry) apiException.getErrors().get(0)).getMessage();
                            String code = ((APIErrorEntry) apiException.getErrors().get(0)).getCode();
                            // For this code the dial-in list is deleted and the update is retried
                            // on DIALIN_DELETED. loading and the progress bar stay on meanwhile,
                            // so taps stay blocked.
                            if (AppHelpers.Helpers.isNotBlank(code) &&
                                    code.equalsIgnoreCase("not_enough_ddi_numbers")) {
                                new DeleteDialinListTask(this, dialog.appContext,
                                        (new DeleteDialinListBuilder(dialog.appContext))).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                break;
                            }
                            if (AppHelpers.Helpers.isNotBlank(message)) {
                                dialog.loading = false;
                                dialog.progressBar.setVisibility(View.GONE);
                                dialog.messageView.setText(message);
                                dialog.messageView.setVisibility(View.VISIBLE);
                                break;
                            }
                        }
                    }
                    // Reached when no earlier branch broke out. Ends the update with the text
                    // set above.
                    dialog.loading = false;
                    dialog.progressBar.setVisibility(View.GONE);
                    break;
                case DELETE_DIAL_IN_LIST_OK:
                    if (dialog.pendingNode != null) {
                        // The request reads pendingNode before the next line clears it, so the
                        // retry runs once for this deletion.
                        new NodeUpdateTask(this, new UpdateCountryNodeRequest(dialog.appContext, dialog.pendingNode.getId(), dialog.pendingNode.getNode().getName()), dialog.appContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        dialog.pendingNode = null;
                    } else {
                        dialog.loading = false;
                        dialog.progressBar.setVisibility(View.GONE);
                        dialog.messageView.setText(R.string.common_api_ouch);
                        dialog.messageView.setVisibility(View.VISIBLE);
                    }
                    break;
                case DELETE_DIAL_IN_LIST_NOK:
                // Both end the pending operation the same way, with the generic message.
                case DIAL_IN_LIST_NOK:
                    dialog.loading = false;
                    dialog.progressBar.setVisibility(View.GONE);
                    dialog.messageView.setText(R.string.common_api_ouch);
                    dialog.messageView.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }
}
