/*
 * Callback that ChatEventClickListener runs through the throttler. It passes the listener's stored
 * event to its holder's fails listener and returns Unit.
 */
package com.melvinia.beacon.internal.chat.domain.chat.attachment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class FailsCallbackLambda extends Lambda<Unit> implements Function0<Unit> {
    final ChatEventClickListener owner;

    FailsCallbackLambda(ChatEventClickListener listener) {
        super(0);
        this.owner = listener;
    }

    @Override
    public final Unit invoke() {
        ChatEventViewHolder.getFailsListener(this.owner.holder).invoke(this.owner.event);
        return Unit.INSTANCE;
    }
}
