/*
 * Coroutine frame for ChatSyncUseCase.refreshChat. The annotation lists two resume locations, and
 * savedChat holds a value carried across them.
 */
package com.melvinia.beacon.internal.chat.domain.chat.events;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
        c = "com.melvinia.beacon.internal.chat.domain.chat.usecases.InitChatUseCase",
        f = "InitChatUseCase.kt",
        l = {53, 59},
        m = "createRestore"
)
final class CreateRestoreChatContinuation extends ContinuationImpl {
    Object state;
    Object result;
    int label;
    Object savedChat;
    final ChatSyncUseCase this$0;

    CreateRestoreChatContinuation(final ChatSyncUseCase useCase, Continuation continuation) {
        super(continuation);
        this$0 = useCase;
    }

    // Stores the resumed value, sets label's top bit as the resumption flag, and calls refreshChat
    // again with this frame.
    @Override
    public final Object invokeSuspend(Object continuation) {
        this.result = continuation;
        this.label |= 0x80000000;
        return this$0.refreshChat(this);
    }
}
