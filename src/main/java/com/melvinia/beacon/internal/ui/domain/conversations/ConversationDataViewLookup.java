/*
 * Finds the conversation data view in the activity's layout by resource id on every invoke and
 * casts it to BeaconDataView. Nothing is cached, so the activity's content view must already be
 * set.
 */
package com.melvinia.beacon.internal.ui.domain.conversations;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.melvinia.beacon.internal.ui.common.widget.BeaconDataView;
import com.melvinia.beacon.ui.R;

final class ConversationDataViewLookup extends Lambda<BeaconDataView> implements Function0<BeaconDataView> {
	final BeaconConversationsActivity activity;

	@Override
	public BeaconDataView invoke()  {
		return (BeaconDataView)this.activity.findViewById(R.id.conversationDataView);
	}

	ConversationDataViewLookup(BeaconConversationsActivity activity) {
		super(0);
		this.activity = activity;
	}
}
