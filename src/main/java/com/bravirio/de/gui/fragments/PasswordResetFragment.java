/*
 * Asks for an email address, sends a password reset request in the background, and reports the
 * outcome in dialogs. onClick checks the field, sets submitting, shows the overlay and starts
 * PasswordResetInitTask with ResetHandler. For each accepted message, the handler hides the
 * overlay and clears submitting, then shows a dialog that depends on the event and the response.
 * onPause and onResume keep the paused flag, which stops dialogs from showing while the fragment
 * is not resumed. The field may be filled in advance from the fragment arguments.
 */
package com.bravirio.de.gui.fragments;

import android.animation.AnimatorInflater;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.chat.inject.AppHelpers;
import com.bravirio.de.R;
import com.bravirio.de.api.request.InitPasswordResetRequest;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.common.IntentExtra;
import com.bravirio.de.error.ApiException;
import com.bravirio.de.gui.dialogs.ErrorDialog;
import com.bravirio.de.json.entities.InitPasswordReset;
import com.bravirio.de.task.PasswordResetInitTask;
import com.bravirio.de.utils.AppUtils;
import com.bravirio.de.utils.BravirioUtils;
import com.bravirio.de.utils.UiUtils;
import com.bravirio.de.widgets.MaterialEditText;
import com.bravirio.de.utils.DialogHelper;

import java.lang.ref.WeakReference;

/**
 * Password reset request fragment displays and processes a user input for asking new password
 */

public class PasswordResetFragment
extends Fragment
implements View.OnClickListener, TextWatcher {

    /**
     * Read by ResetHandler as its local tag.
     */
    private static final String TAG = "com.bravirio.de.gui.fragments.F";
    private View rootView;
    private MaterialEditText emailField;
    private RelativeLayout progressLayout;
    /**
     * Set while a request is running so repeated clicks do not send duplicate requests;
     * ResetHandler clears it.
     */
    private boolean submitting = false;
    /**
     * True between onPause and onResume; results that arrive then get no dialog and are not shown
     * later.
     */
    private boolean paused;
    private AppCompatActivity activity;

    /**
     * Holds this fragment weakly and is passed to the reset task to receive its result.
     */
    ResetHandler handler = new ResetHandler(this);

    @Override
    public void afterTextChanged(Editable s) {
        emailField.setHelperText((String) null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        // A click that UiUtils.handleCloseClick returns true for is not treated as a submit.
        if (!UiUtils.handleCloseClick(activity, view)) {

            if (!submitting && BravirioUtils.ensureNetwork(activity, R.string.msg_not_connected)) {
                String email = emailField.getText().toString();

                // Only blank input is refused here, with the error_email helper text; the address
                // format is not checked before sending.
                if (AppHelpers.Helpers.isNotBlank(email)) {
                    submitting = true;
                    progressLayout.setVisibility(View.VISIBLE);
                    // The keyboard is hidden so the progress overlay is not covered while the
                    // request runs.
                    BravirioUtils.hideSoftKeyboard(activity.getApplicationContext(), emailField);
                    new PasswordResetInitTask(activity.getApplicationContext(), handler, (new InitPasswordResetRequest(email)))
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    emailField.setHelperText(activity.getResources().getString(R.string.error_email));
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must be an AppCompatActivity, or this cast throws.
        activity = (AppCompatActivity)getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_password_reset, container, false);

        UiUtils.setupToolbarResTitle(activity,
                R.string.password_reset_static_text, rootView, this);
        progressLayout = rootView.findViewById(R.id.loading_layout);
        // The overlay starts hidden, so the form can be used until the first submit.
        progressLayout.setVisibility(View.GONE);
        emailField = rootView.findViewById(R.id.reenter_email);
        emailField.addTextWatcher(this);

        // An email passed under the PASSWORD_RECOVERY_EMAIL key fills the field; a missing or
        // blank value leaves it empty.
        Bundle args = getArguments();
        if (args != null) {
            String preFillEmail = args.getString(IntentExtra.PASSWORD_RECOVERY_EMAIL.toString());
            if (AppHelpers.Helpers.isNotBlank(preFillEmail)) {
                emailField.setText(preFillEmail);
            }
        }

        Button submitButton = rootView.findViewById(R.id.reset_button);
        submitButton.setOnClickListener(this);
        // setStateListAnimator and setElevation exist only from API 21, so older devices keep the
        // default button look.
        if (AppUtils.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            submitButton.setStateListAnimator(AnimatorInflater.loadStateListAnimator(activity.getApplicationContext(), R.animator.button_state_list_anim));
            submitButton.setElevation(3f);
        }

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }


    /**
     * Static, with a WeakReference, so the running task does not keep the fragment alive; messages
     * that arrive after it is collected are dropped.
     */
    static class ResetHandler extends Handler {
        WeakReference<PasswordResetFragment> fragmentRef;

        ResetHandler(PasswordResetFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message message) {
            PasswordResetFragment fr = fragmentRef.get();

            if (!AppHelpers.Helpers.isValidInt(message.what) || fr == null) {
                return;
            }

            BusEvent event = BusEvent.fromIndex(message.what);
            String tag = TAG;
            DialogHelper.concat("HANDLER MESSAGE RECEIVED: ", event);
            // Done before the switch for every accepted message, including events the default
            // branch ignores, so the form becomes usable again after any reply.
            fr.progressLayout.setVisibility(View.GONE);
            fr.submitting = false;

            // cases are BusEvent ordinals
            switch (event.ordinal()) {
                // A response arrived. A status that isStatusOk accepts shows the success dialog,
                // the status not_found in any case shows the not-found dialog, and a null status
                // or any other value shows the failed dialog.
                case 96:
                    if (fr.activity != null && !fr.paused) {
                        InitPasswordReset status = (InitPasswordReset)message.obj;
                        if (status != null && status.isStatusOk()) {
                            ErrorDialog dlg = new ErrorDialog(fr.activity, R.string.error_password_reset_success, true);
                            dlg.create();
                            dlg.show();
                        } else if (status != null && "not_found".equalsIgnoreCase(status.getStatus())) {
                            ErrorDialog dlg = new ErrorDialog(fr.activity, R.string.error_password_reset_not_found);
                            dlg.create();
                            dlg.show();
                        } else {
                            ErrorDialog dlg = new ErrorDialog(fr.activity, R.string.error_password_reset_failed);
                            dlg.create();
                            dlg.show();
                        }
                    }
                    break;

                // The request failed. Errors handled by handleNetworkError show nothing more, an
                // ApiException with code 422 shows the invalid dialog, and all others show the
                // failed dialog.
                case 97:
                    if (fr.activity != null && !fr.paused) {
                        Exception e = (Exception)message.obj;
                        if (!AppHelpers.Helpers.handleNetworkError(fr.activity.getApplicationContext(), e, true)) {
                            if (AppHelpers.Helpers.isApiException(e)
                                    && ((ApiException) e).getCode().intValue()
                                    == 422) {
                                ErrorDialog dlg = new ErrorDialog(fr.activity, R.string.error_password_reset_invalid);
                                dlg.create();
                                dlg.show();
                            } else {
                                ErrorDialog dlg = new ErrorDialog(fr.activity, R.string.error_password_reset_failed);
                                dlg.create();
                                dlg.show();
                            }
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }
}
