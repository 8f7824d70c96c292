/*
 * Coroutine frame for RefreshEventsUseCase.receiveEvents. Besides the resume value and step label
 * it has six saved fields, savedChat through savedList, for locals carried across the annotation's
 * two resume locations.
 */
package com.melvinia.beacon.internal.chat.domain.chat.events;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
        c = "com.melvinia.beacon.internal.chat.domain.chat.usecases.RefreshEventsUseCase",
        f = "RefreshEventsUseCase.kt",
        l = {23, 28},
        m = "invoke"
)
final class RefreshEventsContinuation extends ContinuationImpl {
    Object state;
    Object result;
    int label;
    Object savedChat;
    Object savedEvents;
    Object savedUser;
    Object savedResult;
    Object savedFlag;
    Object savedList;
    final RefreshEventsUseCase this$0;

    RefreshEventsContinuation(final RefreshEventsUseCase useCase, Continuation continuation) {
        super(continuation);
        this$0 = useCase;
    }

    // Stores the resumed value, sets label's top bit to flag a resumption, and re-enters
    // receiveEvents with this frame.
    @Override
    public final Object invokeSuspend(Object continuation) {
        this.result = continuation;
        this.label |= 0x80000000;
        return this$0.receiveEvents(this);
    }
}
