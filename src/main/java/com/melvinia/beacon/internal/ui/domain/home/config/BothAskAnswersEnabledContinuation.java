/*
 * Resumes HomeConfigLoader.buildAskAnswers. On each resumption invokeSuspend saves the incoming
 * value in result, marks label and calls buildAskAnswers with this object as the continuation,
 * returning whatever that call returns.
 */
package com.melvinia.beacon.internal.ui.domain.home.config;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.melvinia.beacon.internal.ui.domain.home.usecase.HomeInitUseCase", f = "HomeInitUseCase.kt", l = {72,
        73, 75}, m = "bothAskAnswersEnabled")
final class BothAskAnswersEnabledContinuation extends ContinuationImpl {
    Object L$0;
    Object L$1;
    Object L$2;
    Object L$3;
    boolean Z$0;
    boolean Z$1;
    int label;
    Object result;
    final HomeConfigLoader useCase;

    BothAskAnswersEnabledContinuation(HomeConfigLoader useCase, Continuation completion) {
        super(completion);
        this.useCase = useCase;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Only the top bit is ORed in, so for label 3 the stored value is -2147483645 and the low
        // bits still read 3.
        this.label |= Integer.MIN_VALUE;
        return this.useCase.buildAskAnswers(null, false, null, this);
    }
}
