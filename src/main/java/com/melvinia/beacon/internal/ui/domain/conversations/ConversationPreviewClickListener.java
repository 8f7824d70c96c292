package com.melvinia.beacon.internal.ui.domain.conversations;

import android.view.View;

import com.melvinia.beacon.internal.ui.model.BeaconConversationPreview;

final class ConversationPreviewClickListener implements View.OnClickListener {
	final kotlin.d.a.l_2 onPreviewClicked;
	final BeaconConversationPreview preview;

	ConversationPreviewClickListener(kotlin.d.a.l_2 onPreviewClicked, BeaconConversationPreview preview) {
		this.onPreviewClicked = onPreviewClicked;
		this.preview = preview;
	}

	@Override
	public final void onClick(View view) {
		// Hands the preview captured at construction to the callback, not the clicked view. Each
		// click invokes it again.
		this.onPreviewClicked.invoke(this.preview);
	}
}
