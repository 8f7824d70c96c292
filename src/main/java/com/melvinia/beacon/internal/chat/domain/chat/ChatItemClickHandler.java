/*
 * One-argument callback taking a ChatItemUi; it dispatches ChatAction.ActionResendFailedMessage
 * built from that item's id to the store of the bound ChatActivity.
 */
package com.melvinia.beacon.internal.chat.domain.chat;

import com.melvinia.beacon.internal.chat.model.ChatItemUi;

import app.chat.ui.viewmodel.ChatAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ChatItemClickHandler extends Lambda<Unit> implements Function1<ChatItemUi, Unit> {
    final ChatActivity activity;

    @Override
    public Unit invoke(ChatItemUi obj) {
        ChatItemUi chatItemUi = obj;
        // A null item fails this check and throws before any action is dispatched; only the id is
        // passed on, not the whole item.
        Intrinsics.checkParameterIsNotNull(chatItemUi, "it");
        this.activity.getStore().dispatch(new ChatAction.ActionResendFailedMessage(chatItemUi.getId()));
        return Unit.INSTANCE;
    }

    ChatItemClickHandler(ChatActivity chatActivity) {
        super(1);
        this.activity = chatActivity;
    }
}
