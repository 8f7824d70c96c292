/*
 * Holds the suspended state of EventCountRefresher.refreshEvents: label records where the call
 * stopped, savedState, savedTimestamp and savedCount carry its values across the suspension, and
 * resuming stores the result, sets the label's sign bit to mark a resumption and re-enters
 * refreshEvents with this frame.
 */
package app.chat.usecase;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.melvinia.beacon.internal.chat.realtime.usecase.MessageCountCheckerUseCase", f = "MessageCountCheckerUseCase.kt", l = {21, 27}, m = "invoke")
final class MessageCountCheckerContinuation extends ContinuationImpl {
    Object result;
    int label;
    Object savedState;
    long savedTimestamp;
    int savedCount;
    final EventCountRefresher useCase;

    MessageCountCheckerContinuation(EventCountRefresher eventCountRefresher, Continuation continuation) {
        super(continuation);
        this.useCase = eventCountRefresher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.useCase.refreshEvents(this);
    }
}
