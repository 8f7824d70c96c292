/*
 * Wraps a ChatActivity as a one-argument Kotlin function reference, so a ChatMediaUi passed to
 * invoke is forwarded to ChatActivity.Companion.sendMediaEvent with the bound activity; the name,
 * owner and signature overrides describe the referenced member for Kotlin reflection.
 */
package com.melvinia.beacon.internal.chat.domain.chat;

import com.melvinia.beacon.internal.chat.model.ChatMediaUi;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class AttachmentRetryReference extends FunctionReference implements Function1 {
    @Override
    public Object invoke(Object obj) {
        // The cast and null check run before forwarding, so a null or non-ChatMediaUi argument
        // throws instead of reaching the activity.
        ChatMediaUi chatMediaUi = (ChatMediaUi) obj;
        Intrinsics.checkParameterIsNotNull(chatMediaUi, "p1");
        ChatActivity.Companion.sendMediaEvent((ChatActivity) this.receiver, chatMediaUi);
        return Unit.INSTANCE;
    }

    AttachmentRetryReference(ChatActivity chatActivity) {
        super(1, chatActivity);
    }

    @Override
    public final String getName() {
        return "onAttachmentRetry";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(ChatActivity.class);
    }

    @Override
    public final String getSignature() {
        return "onAttachmentRetry(Lcom/melvinia/beacon/internal/chat/model/ChatMediaUi;)V";
    }
}
