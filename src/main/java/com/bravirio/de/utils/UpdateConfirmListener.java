package com.bravirio.de.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the app's store page from the update dialog's confirm button.
 */
final class UpdateConfirmListener implements
		DialogInterface.OnClickListener {
	final Activity activity;

	UpdateConfirmListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		final String appId = this.activity.getPackageName();
		try {
			this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId)));
		} catch (final android.content.ActivityNotFoundException e) {
			this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appId)));
		}
	}
}
