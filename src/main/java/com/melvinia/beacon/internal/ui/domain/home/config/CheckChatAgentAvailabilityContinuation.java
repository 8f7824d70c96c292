/*
 * Resumes HomeConfigLoader.checkChatAgentAvailability. invokeSuspend keeps the resumed value in
 * result, flags label with the sign bit and calls checkChatAgentAvailability with this object,
 * returning that call's value.
 */
package com.melvinia.beacon.internal.ui.domain.home.config;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.melvinia.beacon.internal.ui.domain.home.usecase.HomeInitUseCase", f = "HomeInitUseCase.kt", l = 94, m = "checkChatAgentAvailiblity")
final class CheckChatAgentAvailabilityContinuation extends ContinuationImpl {
    Object L$0;
    boolean Z$0;
    int label;
    Object result;
    final HomeConfigLoader useCase;

    CheckChatAgentAvailabilityContinuation(HomeConfigLoader useCase, Continuation completion) {
        super(completion);
        this.useCase = useCase;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Applying the flag twice changes nothing, since OR with MIN_VALUE is idempotent: 1
        // becomes -2147483647 both times.
        this.label |= Integer.MIN_VALUE;
        return this.useCase.checkChatAgentAvailability(false, this);
    }
}
