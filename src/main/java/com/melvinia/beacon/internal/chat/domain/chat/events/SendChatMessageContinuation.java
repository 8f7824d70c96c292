/*
 * Holds the paused state of a MessageSender.sendMessage call. When the coroutine runtime resumes
 * it, invokeSuspend records the delivered outcome and calls sendMessage again, passing this object
 * as its continuation.
 */
package com.melvinia.beacon.internal.chat.domain.chat.events;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.melvinia.beacon.internal.chat.domain.chat.usecases.SendChatMessageUseCase", f = "SendChatMessageUseCase.kt", l = {43}, m = "invoke")
final class SendChatMessageContinuation extends ContinuationImpl {
    Object result;
    int label;
    Object stateD;
    Object stateE;
    Object stateF;
    Object stateG;
    Object stateH;
    Object stateI;
    Object stateJ;
    final MessageSender useCase;

    SendChatMessageContinuation(MessageSender useCase, Continuation continuation) {
        super(continuation);
        this.useCase = useCase;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label follows the Kotlin convention that tells the suspend method this
        // is a resumption, not a new invocation.
        this.label |= Integer.MIN_VALUE;
        return this.useCase.sendMessage(null, null, this);
    }
}
