/*
 * Clickable text span that closes the help panel and, if the network check passes, opens the
 * password recovery screen prefilled with the login form's email.
 */
package com.bravirio.de.gui.fragments.views;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.bravirio.de.R;
import com.bravirio.de.common.IntentExtra;
import com.bravirio.de.gui.fragments.activities.PasswordRecoveryRegistration;
import com.bravirio.de.utils.BravirioUtils;
import com.bravirio.de.utils.AppUtils;

class PasswordRecoveryLinkSpan extends ClickableSpan {
	
	final SupportHelpView owner;
	
	PasswordRecoveryLinkSpan(SupportHelpView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View widget) {
		owner.hidePanel();
		// The panel starts closing even when the network check fails; only the navigation depends
		// on it.
		if (BravirioUtils.ensureNetwork(owner.activity, R.string.pinlock_support_informative_password_recovery)) {
			Intent intent = new Intent(owner.activity, PasswordRecoveryRegistration.class);
			intent.putExtra(IntentExtra.PASSWORD_RECOVERY_EMAIL.toString(), owner.fragment.formView.getEmail());
			owner.activity.startActivity(intent);					
		}
	}
}
