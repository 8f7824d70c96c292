/*
 * Holds the paused state of an UploadEventsPostChatCreationUseCase.uploadEvents call. The
 * coroutine runtime resumes it by calling invokeSuspend, which saves the outcome in result and
 * calls uploadEvents again with this same object, so the use case picks up at its recorded label.
 */
package com.melvinia.beacon.internal.chat.domain.chat.events;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.melvinia.beacon.internal.chat.domain.chat.usecases.UploadEventsPostChatCreationUseCase", f = "UploadEventsPostChatCreationUseCase.kt", l = {32}, m = "updateAndUploadWaitingChatCreationEvents")
final class UpdateWaitingChatEventsContinuation extends ContinuationImpl {
    Object result;
    int label;
    Object stateD;
    Object stateE;
    Object stateF;
    Object stateG;
    Object stateH;
    Object stateI;
    Object stateJ;
    Object stateK;
    Object stateL;
    final UploadEventsPostChatCreationUseCase useCase;

    UpdateWaitingChatEventsContinuation(UploadEventsPostChatCreationUseCase useCase, Continuation continuation) {
        super(continuation);
        this.useCase = useCase;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The Kotlin convention uses the sign bit of label to mark a resumption, not a fresh call.
        this.label |= Integer.MIN_VALUE;
        return this.useCase.uploadEvents(null, this);
    }
}
