/*
 * Hosts the LoginRegistrationFragment for registration and adds language and support actions to
 * the toolbar. Back first closes the fragment's phone panel if it is showing, and otherwise
 * finishes with the FINISH_APP ordinal as the result code. Menu item ids are MenuAction ordinals,
 * set in onCreateOptionsMenu and decoded again in onOptionsItemSelected, so the two must stay in
 * step. The permission result for the registration request triggers the next permission step, and
 * when the first two permissions are granted it prefills the form.
 */
package com.bravirio.de.gui.fragments.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.bravirio.de.R;
import com.bravirio.de.common.FeedbackReason;
import com.bravirio.de.common.FinishReason;
import com.bravirio.de.common.IntentExtra;
import com.bravirio.de.common.MenuAction;
import com.bravirio.de.common.PermissionRequest;
import com.bravirio.de.gui.dialogs.LanguageDialog;
import com.bravirio.de.gui.fragments.LoginRegistrationFragment;
import com.bravirio.de.utils.PermissionHelper;
import com.bravirio.de.utils.BravirioUtils;
import com.bravirio.de.utils.UiUtils;

public class RegistrationNew extends AppCompatActivity {
    public static final String TAG = RegistrationNew.class.getName();
    /**
     * Set on first creation and looked up again after recreation. Every use checks it and falls
     * back to default handling when it is null.
     */
    private LoginRegistrationFragment registerFragment;

    @Override
    public void onBackPressed() {
        // The checks run in order, so isAdded and the panel are only touched on a non-null
        // fragment; a visible panel consumes the press.
        if (registerFragment != null && registerFragment.isAdded() && registerFragment.phoneHelper.panel.getVisibility() == View.VISIBLE) {
            registerFragment.phoneHelper.hidePanel();
        } else {
            // The result code is set before the default back handling finishes the activity, so
            // the caller receives the ordinal of FINISH_APP.
            setResult(FinishReason.FINISH_APP.ordinal());
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            registerFragment = new LoginRegistrationFragment();
            // The launching intent's extras, which may be null, become the fragment's arguments.
            registerFragment.setArguments(getIntent().getExtras());

            FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
            fragmentManager.add(android.R.id.content, registerFragment);
            fragmentManager.commit();
        } else {
            registerFragment = (LoginRegistrationFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (BravirioUtils.isLanguageSupported()) {
            menu.add(Menu.NONE, MenuAction.LANGUAGE.ordinal(), Menu.NONE, getString(R.string.language)).setIcon(R.drawable.ic_language).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }

        // SRC_IN keeps the drawable's shape and replaces its colours with white.
        Drawable icon = getResources().getDrawable(R.drawable.ic_support);
        icon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        menu.add(Menu.NONE, MenuAction.SUPPORT.ordinal(), Menu.NONE, getString(R.string.support_title)).setIcon(icon).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (MenuAction.fromIndex(item.getItemId())) {
        case SUPPORT:
            // The form must exist because its encrypted phone, email and debug text are copied
            // into the support intent; otherwise the tap is consumed with no action.
            if (registerFragment != null && registerFragment.isAdded() && registerFragment.formView != null) {
                Intent intent = new Intent(getApplicationContext(), SupportAccountLocked.class);
                intent.putExtra(IntentExtra.SUPPORT_OPENED_FROM.toString(), FeedbackReason.REGISTRATION.toString());
                intent.putExtra(IntentExtra.SUPPORT_CLI.toString(), registerFragment.formView.getEncryptedPhone());
                intent.putExtra(IntentExtra.SUPPORT_EMAIL.toString(), registerFragment.formView.getEmail());
                intent.putExtra(IntentExtra.ERROR_TEXT.toString(), registerFragment.formView.toDebugString());
                intent.putExtra(IntentExtra.ERROR_IP_ADDRESS.toString(), BravirioUtils.getLocalIpAddress());
                startActivity(intent);
            }
            return true;
        case LANGUAGE:
            if (registerFragment != null && registerFragment.isAdded() && registerFragment.handler != null) {
                // The dialog is built on the fragment's handler, so it needs the fragment added
                // and its handler created.
                LanguageDialog languageDialogHelper = new LanguageDialog(this, registerFragment.handler, false);
                languageDialogHelper.create();
                languageDialogHelper.show();
            }
            return true;
        default:
            // Ids other than SUPPORT and LANGUAGE go to UiUtils.handleMenuItem, and its return
            // value is passed back.
            return UiUtils.handleMenuItem(this, item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionRequest request = PermissionRequest.fromIndex(requestCode);
        String message = "requestCode: " + requestCode + " " + permissions.length + " " + grantResults.length;

        switch (request) {
        case REGISTRATION:
            // Called for every READ_PHONE_STATE (and location) result, whether granted or not.
            PermissionHelper.requestPermissionGroup(getApplicationContext(), requestCode);

            // At least two results are needed, and the first two must both be granted: [GRANTED,
            // GRANTED] prefills, while [GRANTED, DENIED] or a single result does not.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                if (registerFragment != null && registerFragment.isAdded()) {
                    registerFragment.prefillFields();
                }
            }

            break;
        default:
            break;
        }
    }
}
