package com.bravirio.de.gui.fragments;

import android.os.Bundle;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;

import app.chat.inject.AppHelpers.Helpers;
import com.bravirio.de.R;
import com.bravirio.de.gui.dialogs.ErrorDialog;

/**
 * Receives the Facebook login result. On success it requests the profile, and on cancel or error
 * it locks the form.
 */
class FacebookLoginCallback implements FacebookCallback {
    final LoginRegistrationFragment owner;

    FacebookLoginCallback(LoginRegistrationFragment f) {
        this.owner = f;
    }

    @Override public void onCancel() {
        // A cancel locks the form without showing an error dialog.
        this.owner.formView.setFormLocked(true);
    }

    @Override public void onError(FacebookException ex) {
        ex.printStackTrace();
        this.owner.formView.setFormLocked(true);
        final ErrorDialog errDialog = new ErrorDialog(this.owner.activity, R.string.login_failed);
        errDialog.create();
        errDialog.show();
    }

    @Override public void onSuccess(Object ro) {
        LoginResult rs = (LoginResult) ro;
        // A success without a non-blank token is treated the same as an error.
        if (rs != null && rs.getAccessToken() != null && Helpers.isNotBlank(rs.getAccessToken().getToken())) {
            final GraphRequest request = GraphRequest.newMeRequest(rs.getAccessToken(), new FacebookProfileCallback(this, rs));
            Bundle parms = new Bundle();
            // FacebookProfileCallback reads exactly these two fields.
            parms.putString("fields", "id,email");
            request.setParameters(parms);
            // The result is delivered later to FacebookProfileCallback.onCompleted, not inline.
            request.executeAsync();
        } else {
            this.owner.formView.setFormLocked(true);
            final ErrorDialog errDialog = new ErrorDialog(this.owner.activity, R.string.login_failed);
            errDialog.create();
            errDialog.show();
        }
    }
}
