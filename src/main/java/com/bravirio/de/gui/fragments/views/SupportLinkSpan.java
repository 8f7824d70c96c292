/*
 * Clickable span for support links: it closes the help panel and opens the support screen. It
 * passes the registration feedback reason, the form's phone number and email, a debug dump of the
 * form and the local IP address.
 */
package com.bravirio.de.gui.fragments.views;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.bravirio.de.common.FeedbackReason;
import com.bravirio.de.common.IntentExtra;
import com.bravirio.de.gui.fragments.activities.SupportAccountLocked;
import com.bravirio.de.utils.BravirioUtils;
import com.bravirio.de.utils.AppUtils;

class SupportLinkSpan extends ClickableSpan {
	
	final SupportHelpView owner;
	
	SupportLinkSpan(SupportHelpView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View widget) {
		owner.hidePanel();
		// No network check guards this start, unlike the password recovery link.
		Intent intent = new Intent(owner.activity.getApplicationContext(), SupportAccountLocked.class);
		intent.putExtra(IntentExtra.SUPPORT_OPENED_FROM.toString(), FeedbackReason.REGISTRATION.toString());
		intent.putExtra(IntentExtra.SUPPORT_CLI.toString(), owner.fragment.formView.getPhoneForServer ());
		intent.putExtra(IntentExtra.SUPPORT_EMAIL.toString(), owner.fragment.formView.getEmail());
		intent.putExtra(IntentExtra.ERROR_TEXT.toString(), owner.fragment.formView.toDebugString());
		intent.putExtra(IntentExtra.ERROR_IP_ADDRESS.toString(), BravirioUtils.getLocalIpAddress());
		owner.activity.startActivity(intent);					
	}
}
