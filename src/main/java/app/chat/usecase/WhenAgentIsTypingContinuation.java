/*
 * Holds the suspended state of a typing-event call on AgentTypingUseCase: savedChat, savedEvent,
 * savedMapper, savedTimer and savedState keep values across the suspension, and resuming stores
 * the result, sets the label's sign bit to mark a resumption and re-enters sendTypingEvent with
 * this frame.
 */
package app.chat.usecase;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.melvinia.beacon.internal.chat.realtime.usecase.AgentTypingUseCase", f = "AgentTypingUseCase.kt", l = {50}, m = "whenAgentIsTyping")
final class WhenAgentIsTypingContinuation extends ContinuationImpl {
    Object result;
    int label;
    Object savedChat;
    Object savedEvent;
    Object savedMapper;
    Object savedTimer;
    Object savedState;
    final AgentTypingUseCase useCase;

    WhenAgentIsTypingContinuation(AgentTypingUseCase agentTypingUseCase, Continuation continuation) {
        super(continuation);
        this.useCase = agentTypingUseCase;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.useCase.sendTypingEvent(this);
    }
}
