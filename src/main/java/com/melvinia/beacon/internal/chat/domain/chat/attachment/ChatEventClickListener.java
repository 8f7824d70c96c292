/*
 * Click listener for a chat event row. A tap hands a FailsCallbackLambda to the event holder's
 * throttler, so the holder's fails listener gets the stored event.
 */
package com.melvinia.beacon.internal.chat.domain.chat.attachment;

import android.view.View;

import com.melvinia.beacon.internal.chat.model.ChatEventUi;

final class ChatEventClickListener implements View.OnClickListener {
    final ChatEventUi event;
    final ChatEventViewHolder holder;

    ChatEventClickListener(ChatEventViewHolder owner, ChatEventUi chatEventUi) {
        this.holder = owner;
        this.event = chatEventUi;
    }

    @Override
    public final void onClick(View view) {
        ChatEventViewHolder.getThrottler(this.holder).runThrottled(new FailsCallbackLambda(this));
    }
}
