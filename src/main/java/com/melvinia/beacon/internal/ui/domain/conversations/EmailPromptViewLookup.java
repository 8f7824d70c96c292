/*
 * Finds the email prompt view in the activity's layout by resource id on every invoke and casts it
 * to BeaconEmailPromptView. If the id is not in the current layout, findViewById yields null.
 */
package com.melvinia.beacon.internal.ui.domain.conversations;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.melvinia.beacon.internal.ui.common.widget.BeaconEmailPromptView;
import com.melvinia.beacon.ui.R;

final class EmailPromptViewLookup extends Lambda<BeaconEmailPromptView> implements Function0<BeaconEmailPromptView> {
	final BeaconConversationsActivity activity;

	@Override
	public BeaconEmailPromptView invoke()  {
		return (BeaconEmailPromptView)this.activity.findViewById(R.id.beacon_email_prompt);
	}

	EmailPromptViewLookup(BeaconConversationsActivity activity) {
		super(0);
		this.activity = activity;
	}
}
