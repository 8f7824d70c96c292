/*
 * Coroutine frame for StartChatUseCase.startChat. The annotation records four resume locations,
 * and savedChat, savedUser, savedEvents, savedResult and savedFlag carry that method's locals
 * across them.
 */
package com.melvinia.beacon.internal.chat.domain.chat.events;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
        c = "com.melvinia.beacon.internal.chat.domain.chat.usecases.CreateChatUseCase",
        f = "CreateChatUseCase.kt",
        l = {32, 34, 41, 47},
        m = "invoke"
)
final class CreateChatContinuation extends ContinuationImpl {
    Object state;
    Object result;
    int label;
    Object savedChat;
    Object savedUser;
    Object savedEvents;
    Object savedResult;
    boolean savedFlag;
    final StartChatUseCase this$0;

    CreateChatContinuation(StartChatUseCase useCase, Continuation continuation) {
        super(continuation);
        this$0 = useCase;
    }

    // Keeps the resumed value in result, sets label's top bit to flag a resumption, and calls
    // startChat again with this frame.
    @Override
    public final Object invokeSuspend(Object continuation) {
        this.result = continuation;
        this.label |= 0x80000000;
        return this$0.startChat(this);
    }
}
