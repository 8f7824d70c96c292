/*
 * Holds the paused state of an AttachmentEventSender.saveEvent call. The coroutine runtime resumes
 * it through invokeSuspend, which stores the outcome and calls saveEvent again with this object.
 */
package com.melvinia.beacon.internal.chat.domain.chat.events;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.melvinia.beacon.internal.chat.domain.chat.usecases.SendAttachmentUseCase", f = "SendAttachmentUseCase.kt", l = {38}, m = "addNewAttachmentEvent")
final class AddNewAttachmentEventContinuation extends ContinuationImpl {
    Object result;
    int label;
    Object stateOne;
    Object stateTwo;
    final AttachmentEventSender useCase;

    AddNewAttachmentEventContinuation(AttachmentEventSender useCase, Continuation continuation) {
        super(continuation);
        this.useCase = useCase;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Setting the sign bit of label is the Kotlin convention that marks this call as a
        // resumption, not a fresh call.
        this.label |= Integer.MIN_VALUE;
        return this.useCase.saveEvent(null, this);
    }
}
