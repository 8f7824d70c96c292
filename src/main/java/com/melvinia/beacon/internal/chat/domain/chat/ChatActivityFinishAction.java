/*
 * Zero-argument Kotlin callback that calls finish on the ChatActivity given at construction and
 * returns Unit, fitting any () -> Unit parameter.
 */
package com.melvinia.beacon.internal.chat.domain.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ChatActivityFinishAction extends Lambda<Unit> implements Function0<Unit> {
    final ChatActivity activity;

    @Override
    public final Unit invoke() {
        this.activity.finish();
        return Unit.INSTANCE;
    }

    ChatActivityFinishAction(ChatActivity chatActivity) {
        super(0);
        this.activity = chatActivity;
    }
}
