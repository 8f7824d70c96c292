package com.melvinia.beacon.internal.ui.domain.conversations;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

import com.melvinia.beacon.internal.ui.model.BeaconConversationPreview;

final class ConversationsUseCaseFactory extends Lambda<ConversationPreviewAdapter> implements Function0<ConversationPreviewAdapter> {
	final BeaconConversationsActivity activity;

	@Override
	public ConversationPreviewAdapter invoke()  {
		// Builds a new adapter on every call. A tapped preview opens its conversation in the
		// activity. Colours and strings are read from the activity at call time.
		return new ConversationPreviewAdapter(new Function1() {
			@Override
			public Object invoke(Object value) {
				BeaconConversationPreview preview = (BeaconConversationPreview)value;
				Intrinsics.checkParameterIsNotNull(preview, "message");
				BeaconConversationsActivity.openConversationFor(ConversationsUseCaseFactory.this.activity, preview);
				return Unit.INSTANCE;
			}
		}, BeaconConversationsActivity.getColoursFor(this.activity), BeaconConversationsActivity.getStringsFor(this.activity));
	}

	ConversationsUseCaseFactory(BeaconConversationsActivity activity) {
		super(0);
		this.activity = activity;
	}
}
