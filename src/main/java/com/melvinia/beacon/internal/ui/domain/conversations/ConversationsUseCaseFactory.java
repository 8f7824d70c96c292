package com.melvinia.beacon.internal.ui.domain.conversations;

import kotlin.Unit;

import com.melvinia.beacon.internal.ui.model.BeaconConversationPreview;

final class ConversationsUseCaseFactory extends kotlin.d.b.l_2 implements kotlin.d.a.a_2 {
	final BeaconConversationsActivity activity;

	@Override
	public Object invoke()  {
		// Builds a new adapter on every call. A tapped preview opens its conversation in the
		// activity. Component and presenter are read from the activity at call time.
		return new ConversationPreviewAdapter(new kotlin.d.a.l_2() {
			@Override
			public Object invoke(Object value) {
				BeaconConversationPreview preview = (BeaconConversationPreview)value;
				kotlin.d.b.k_2.b(preview, "message");
				BeaconConversationsActivity.openConversationFor(ConversationsUseCaseFactory.this.activity, preview);
				return Unit.INSTANCE;
			}
		}, BeaconConversationsActivity.getComponent(this.activity), BeaconConversationsActivity.getPresenter(this.activity));
	}

	ConversationsUseCaseFactory(BeaconConversationsActivity activity) {
		super(0);
		this.activity = activity;
	}
}
