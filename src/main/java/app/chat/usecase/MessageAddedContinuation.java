/*
 * Holds the suspended state of IncomingChatEventHandler.handleIncomingEvent: savedEvent and
 * savedEventId keep the event across the suspension, and resuming stores the result, marks the
 * label as resuming through its sign bit and re-enters handleIncomingEvent with a null first
 * argument and this frame.
 */
package app.chat.usecase;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.melvinia.beacon.internal.chat.realtime.usecase.MessageAddedUseCase", f = "MessageAddedUseCase.kt", l = {20}, m = "invoke")
final class MessageAddedContinuation extends ContinuationImpl {
    Object result;
    int label;
    final IncomingChatEventHandler handler;
    Object savedEvent;
    Object savedEventId;

    MessageAddedContinuation(IncomingChatEventHandler incomingChatEventHandler, Continuation continuation) {
        super(continuation);
        this.handler = incomingChatEventHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.handler.handleIncomingEvent(null, this);
    }
}
