/*
 * Binds one conversation preview to a click callback: each click on the attached view calls the
 * stored function with that preview. The clicked view itself is ignored, so one listener is needed
 * per preview.
 */
package com.melvinia.beacon.internal.ui.domain.conversations;

import kotlin.jvm.functions.Function1;

import android.view.View;

import com.melvinia.beacon.internal.ui.model.BeaconConversationPreview;

final class ConversationPreviewClickListener implements View.OnClickListener {
	final Function1 onPreviewClicked;
	final BeaconConversationPreview preview;

	ConversationPreviewClickListener(Function1 onPreviewClicked, BeaconConversationPreview preview) {
		this.onPreviewClicked = onPreviewClicked;
		this.preview = preview;
	}

	@Override
	public final void onClick(View view) {
		this.onPreviewClicked.invoke(this.preview);
	}
}
