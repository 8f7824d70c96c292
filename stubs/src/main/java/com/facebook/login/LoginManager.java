// Stand-in for the Facebook SDK's LoginManager (facebook-login), a sign-in service that is not
// rebuilt here. Facebook can't be reached, so every login attempt ends in the callback's onError.
package com.facebook.login;

import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

public class LoginManager {

    private static final LoginManager instance = new LoginManager();
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        if (callback != null) callback.onError(new FacebookException("Facebook login is not available"));
    }
}
