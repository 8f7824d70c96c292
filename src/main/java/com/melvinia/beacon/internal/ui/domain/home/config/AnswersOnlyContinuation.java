/*
 * Resumes HomeConfigLoader.buildAnswersOnly. invokeSuspend stores the resumed value in result,
 * flags label, then calls buildAnswersOnly again with this object as its continuation.
 */
package com.melvinia.beacon.internal.ui.domain.home.config;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.melvinia.beacon.internal.ui.domain.home.usecase.HomeInitUseCase", f = "HomeInitUseCase.kt", l = 63, m = "answersOnly")
final class AnswersOnlyContinuation extends ContinuationImpl {
    Object L$0;
    int label;
    Object result;
    final HomeConfigLoader useCase;

    AnswersOnlyContinuation(HomeConfigLoader useCase, Continuation completion) {
        super(completion);
        this.useCase = useCase;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR with MIN_VALUE sets only the sign bit, so a label of 1 becomes -2147483647.
        this.label |= Integer.MIN_VALUE;
        return this.useCase.buildAnswersOnly(this);
    }
}
