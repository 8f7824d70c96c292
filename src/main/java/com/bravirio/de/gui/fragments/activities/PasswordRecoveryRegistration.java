/*
 * Hosts the same PasswordResetFragment as PasswordRecovery but on a plain AppCompatActivity, and
 * it handles the Up action itself. Every options item first hides the soft keyboard for the
 * focused view. Home then finishes the activity, and other items go to the superclass.
 */
package com.bravirio.de.gui.fragments.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bravirio.de.gui.fragments.PasswordResetFragment;
import com.bravirio.de.utils.BravirioUtils;
import com.bravirio.de.utils.UiUtils;
import com.bravirio.de.utils.analytics.AnalyticsTracker;

public class PasswordRecoveryRegistration extends AppCompatActivity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		UiUtils.getSavedTheme(this);
		super.onCreate(savedInstanceState);

		if (savedInstanceState == null) {
			Fragment fragment = new PasswordResetFragment();
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			fragment.setArguments(getIntent().getExtras());
			ft.add(android.R.id.content, fragment);
			ft.commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Hiding the keyboard needs a focused view, so nothing is done when no view has focus.
		View focusedView = getCurrentFocus();
		if(focusedView != null) {
			BravirioUtils.hideSoftKeyboard(getApplicationContext(), focusedView);
		}
		
		switch (item.getItemId()) {
		// Up finishes the activity and consumes the event. Other ids fall through to the
		// superclass handler.
		case android.R.id.home:
			finish();
			
			return true;
		default:
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onStart() {
		super.onStart();

		AnalyticsTracker.trackScreen("Password recovery");
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
