package com.bravirio.de.gui.fragments;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;

import org.json.JSONObject;

import app.chat.inject.AppHelpers.Helpers;
import com.bravirio.de.R;
import com.bravirio.de.gui.dialogs.ChangeEmailDialog;
import com.bravirio.de.gui.dialogs.ErrorDialog;
import com.bravirio.de.gui.fragments.views.RegistrationFormView.RegistrationValidator;

/**
 * Handles the Graph "me" response, which contains only id and email. It either continues login,
 * asks for an email change, or shows a failure.
 */
class FacebookProfileCallback implements GraphRequest.GraphJSONObjectCallback {
    final FacebookLoginCallback outerCallback;
    final LoginResult loginResult;

    FacebookProfileCallback(FacebookLoginCallback c, LoginResult rs) {
        this.outerCallback = c;
        this.loginResult = rs;
    }

    @Override public void onCompleted(JSONObject json, GraphResponse graph) {
        try {
            // The results are shared through static RegistrationValidator fields. The Facebook id
            // goes into lastCode and the access token into lastPassword.
            RegistrationValidator.lastCode = json.optString("id");
            RegistrationValidator.lastPassword = this.loginResult.getAccessToken().getToken();

            // If either value is blank, the form is locked and the login failed dialog is shown.
            if (Helpers.isBlank(RegistrationValidator.lastCode) ||
                    Helpers.isBlank(RegistrationValidator.lastPassword)) {
                this.outerCallback.owner.formView.setFormLocked(true);
                final ErrorDialog errDialog = new ErrorDialog(this.outerCallback.owner.activity, R.string.login_failed);
                errDialog.create();
                errDialog.show();
                return;
            }

            // The email is compared only when the form's email was validated as valid and not
            // used.
            if (json.has("email") &&
                    RegistrationValidator.emailState == RegistrationValidator.ValidationState.VALIDATED_VALID_NOT_USED) {
                RegistrationValidator.lastName = json.getString("email");

                // The dialog is shown when the form email is blank, or when the Facebook email is
                // missing from a non-empty phoneCandidates, or when it differs from the form email
                // ignoring case.
                if (Helpers.isBlank(this.outerCallback.owner.formView.getEmail())
                        || (Helpers.isNotBlank(RegistrationValidator.lastName)
                            && ((Helpers.isNonEmptyList(RegistrationValidator.phoneCandidates) && !RegistrationValidator.phoneCandidates.contains(RegistrationValidator.lastName))
                                || !RegistrationValidator.lastName.equalsIgnoreCase(this.outerCallback.owner.formView.getEmail())))) {

                    // The flow is not continued here. loginPending marks it as waiting on the
                    // dialog.
                    this.outerCallback.owner.loginPending = true;
                    final ChangeEmailDialog dialog = new ChangeEmailDialog(this.outerCallback.owner.activity, this.outerCallback.owner.handler, RegistrationValidator.lastName);
                    dialog.create();
                    dialog.show();

                    return;
                }
            }

            this.outerCallback.owner.continueFlow();
        } catch (Exception ex) {
            ex.printStackTrace();
            final ErrorDialog errDialog = new ErrorDialog(this.outerCallback.owner.activity, R.string.login_failed);
            errDialog.create();
            errDialog.show();
        }
    }
}
