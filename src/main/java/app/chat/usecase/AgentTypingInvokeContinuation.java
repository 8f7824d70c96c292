/*
 * Holds the suspended state of a call on AgentTypingUseCase: savedState and isTyping keep values
 * across the suspension, and resuming stores the result and calls setTyping(false, this) again so
 * the call continues with this same frame.
 */
package app.chat.usecase;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.melvinia.beacon.internal.chat.realtime.usecase.AgentTypingUseCase", f = "AgentTypingUseCase.kt", l = {36}, m = "invoke")
final class AgentTypingInvokeContinuation extends ContinuationImpl {
    Object result;
    int label;
    Object savedState;
    boolean isTyping;
    final AgentTypingUseCase useCase;

    AgentTypingInvokeContinuation(AgentTypingUseCase agentTypingUseCase, Continuation continuation) {
        super(continuation);
        this.useCase = agentTypingUseCase;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit tells the re-entered method that this frame is resuming, not a new
        // call.
        this.label |= Integer.MIN_VALUE;
        return this.useCase.setTyping(false, this);
    }
}
