/*
 * Zero-argument callback that dispatches ChatAction.ActionReload to the store of the ChatActivity
 * captured at construction and returns Unit.
 */
package com.melvinia.beacon.internal.chat.domain.chat;

import app.chat.ui.viewmodel.ChatAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ChatEventDispatchAction extends Lambda<Unit> implements Function0<Unit> {
    final ChatActivity activity;

    @Override
    public final Unit invoke() {
        // The store is fetched from the activity on every invoke rather than cached here.
        this.activity.getStore().dispatch(ChatAction.ActionReload.INSTANCE);
        return Unit.INSTANCE;
    }

    ChatEventDispatchAction(ChatActivity chatActivity) {
        super(0);
        this.activity = chatActivity;
    }
}
