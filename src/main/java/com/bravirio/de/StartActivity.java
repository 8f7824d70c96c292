package com.bravirio.de;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.common.FinishReason;
import com.bravirio.de.common.IntentExtra;
import com.bravirio.de.common.Screen;
import com.bravirio.de.gui.Main;
import com.bravirio.de.gui.activities.RegistrationIntro;

/**
 * The launcher. It shows nothing itself: a new user goes to the onboarding, a registered one (or
 * one who skipped registration there) to Main, each started for a result that says (as a FinishReason ordinal) whether the app
 * closes, Main restarts or the finished onboarding hands over to Main. Deep-link data and the
 * number to dial are passed on to Main.
 */
public class StartActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) return;
		if (AppPreferences.isRegistered() || AppPreferences.isSkipRegistration()) {
			startMain(false);
		} else {
			startActivityForResult(new Intent(this, RegistrationIntro.class), Screen.REGISTRATION_INTRO.ordinal());
		}
	}

	private void startMain(boolean restarted) {
		Intent intent = new Intent(this, Main.class);
		intent.setData(getIntent().getData());
		intent.putExtra(IntentExtra.NUMBER_TO_DIAL.toString(), getIntent().getStringExtra(IntentExtra.NUMBER_TO_DIAL.toString()));
		if (restarted) intent.putExtra(IntentExtra.RESTARTED.toString(), true);
		startActivityForResult(intent, Screen.MAINPAGER.ordinal());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		FinishReason reason = FinishReason.fromOrdinal(resultCode);
		if (reason == FinishReason.RESTART_MAINPAGER
				|| (requestCode == Screen.REGISTRATION_INTRO.ordinal() && reason == FinishReason.FINISH_INTRO)) {
			startMain(reason == FinishReason.RESTART_MAINPAGER);
		} else {
			finish();
		}
	}
}
