/*
 * Resumes HomeConfigLoader.getHomeConfig. invokeSuspend records the resumed value in result, marks
 * label with the sign bit and calls getHomeConfig with this object as its continuation, handing
 * back whatever that call returns.
 */
package com.melvinia.beacon.internal.ui.domain.home.config;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.melvinia.beacon.internal.ui.domain.home.usecase.HomeInitUseCase", f = "HomeInitUseCase.kt", l = {31,
        32, 34, 40, 42, 43}, m = "invoke")
final class HomeInitContinuation extends ContinuationImpl {
    Object L$0;
    Object L$1;
    Object L$2;
    Object L$3;
    int label;
    Object result;
    final HomeConfigLoader useCase;

    HomeInitContinuation(HomeConfigLoader useCase, Continuation completion) {
        super(completion);
        this.useCase = useCase;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // For a label of 5 the OR yields -2147483643; the lower 31 bits stay 5.
        this.label |= Integer.MIN_VALUE;
        return this.useCase.getHomeConfig(null, this);
    }
}
