/*
 * Hosts MessageListFragment as the full content view and calls UiUtils.getSavedTheme before
 * super.onCreate.
 */
package com.bravirio.de.gui.fragments.activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.bravirio.de.gui.activities.BaseActivity;
import com.bravirio.de.gui.fragments.MessageListFragment;
import com.bravirio.de.utils.UiUtils;

public class MessageActivity extends BaseActivity {

	/**
	 * Set only when the fragment is created here. After a recreation it stays null, because the
	 * restored fragment is not looked up again.
	 */
	private MessageListFragment messageFragment;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		UiUtils.getSavedTheme(this);
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {

			messageFragment= new MessageListFragment();
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(android.R.id.content, messageFragment);
			ft.commit();

		}
	}

}
