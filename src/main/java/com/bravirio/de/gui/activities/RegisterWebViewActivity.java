/*
 * Hosts a WebViewFragment as the whole content view, passes this activity's intent extras to it as
 * arguments, and leaves Back handling to that fragment. On first creation the fragment is added.
 * After recreation the fragment manager has already restored it, so the existing instance is
 * looked up instead of a second one being added. Menu item handling goes to
 * UiUtils.handleMenuItem.
 */
package com.bravirio.de.gui.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.bravirio.de.gui.fragments.WebViewFragment;
import com.bravirio.de.utils.UiUtils;

public class RegisterWebViewActivity extends AppCompatActivity{

	private WebViewFragment fragment;
	
	@Override
	public void onBackPressed() {
		// Back is left to the fragment. If it is missing or not added, the default handling applies.
		if (fragment != null && fragment.isAdded())
			fragment.goBackOrFinish();
		else
			super.onBackPressed();
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        // The saved theme is applied before super.onCreate, ahead of any view creation.
        UiUtils.getSavedTheme(this);
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            fragment = new WebViewFragment ();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Bundle args = getIntent().getExtras();
            fragment.setArguments(args);
            // Null extras simply give the fragment no arguments.
            ft.add(android.R.id.content, fragment);
            ft.commit();
        } else {
            fragment = (WebViewFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        }
    }
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
		return UiUtils.handleMenuItem(this, item);
    }
	
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
