/*
 * Answers the refresh layout's question of whether a pull may start with the activity's data
 * view's canScroll result, read fresh on every call.
 */
package com.melvinia.beacon.internal.ui.domain.conversations;

import com.melvinia.beacon.internal.ui.common.widget.refreshlayout.ViewDelegate;

public final class ConversationsScrollDelegate implements ViewDelegate {
	final BeaconConversationsActivity activity;

	@Override
	public boolean isReadyForPull() {
		return BeaconConversationsActivity.getDataView(activity).canScroll();
	}

	ConversationsScrollDelegate(BeaconConversationsActivity activity) {
		this.activity = activity;
	}
}
