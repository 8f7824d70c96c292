/*
 * One-argument callback taking a ChatMediaUi and dispatching ChatAction.ActionOpenAttachment,
 * which wraps the whole media object, to the bound ChatActivity's store.
 */
package com.melvinia.beacon.internal.chat.domain.chat;

import com.melvinia.beacon.internal.chat.model.ChatMediaUi;

import app.chat.ui.viewmodel.ChatAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ChatMediaClickHandler extends Lambda<Unit> implements Function1<ChatMediaUi, Unit> {
    final ChatActivity activity;

    @Override
    public Unit invoke(ChatMediaUi obj) {
        ChatMediaUi chatMediaUi = obj;
        // The null check throws before dispatch, so the store never gets an action wrapping a null
        // attachment.
        Intrinsics.checkParameterIsNotNull(chatMediaUi, "it");
        this.activity.getStore().dispatch(new ChatAction.ActionOpenAttachment(chatMediaUi));
        return Unit.INSTANCE;
    }

    ChatMediaClickHandler(ChatActivity chatActivity) {
        super(1);
        this.activity = chatActivity;
    }
}
