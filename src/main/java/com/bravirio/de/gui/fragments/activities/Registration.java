package com.bravirio.de.gui.fragments.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.bravirio.de.core.ResultCode;
import com.bravirio.de.gui.fragments.RegistrationFragment;

public class Registration extends FragmentActivity{
	public static final String className = Registration.class.getName();
	private RegistrationFragment stepFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be called before any content is added, or the window feature request throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		if (savedInstanceState == null) {
			stepFragment = new RegistrationFragment();

			// In case this activity was started with special instructions from an
			// Intent, pass the Intent's extras to the fragment as arguments
			stepFragment.setArguments(getIntent().getExtras());

			// Add the fragment to the content view
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, stepFragment).commit();
		}
	}

	@Override
	public void onBackPressed() {
		// After recreation stepFragment is null, so back falls through to the default behaviour.
		if (stepFragment != null && stepFragment.isAdded()) {
			switch(stepFragment.step) {
				case STEP_1: 
					// The result code is the enum's ordinal, so reordering ResultCode changes the
					// value the caller sees.
					setResult(ResultCode.FINISH_APP.ordinal());
					finish();
					break;
				default : stepFragment.goToPreviousStep(); break;
			}
		} else {
			super.onBackPressed();
		}
	}
}
