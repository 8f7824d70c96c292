/*
 * Resumes HomeConfigLoader.buildAskOnly. invokeSuspend records the value handed back, sets the
 * sign bit of label and re-enters buildAskOnly with this object as its last argument. The other
 * fields are left untouched here.
 */
package com.melvinia.beacon.internal.ui.domain.home.config;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.melvinia.beacon.internal.ui.domain.home.usecase.HomeInitUseCase", f = "HomeInitUseCase.kt", l = {52,
        53}, m = "askOnly")
final class AskOnlyContinuation extends ContinuationImpl {
    Object L$0;
    Object L$1;
    Object L$2;
    boolean Z$0;
    boolean Z$1;
    int label;
    Object result;
    final HomeConfigLoader useCase;

    AskOnlyContinuation(HomeConfigLoader useCase, Continuation completion) {
        super(completion);
        this.useCase = useCase;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit is the only bit changed: a label of 2 becomes -2147483646, and clearing
        // that bit gives 2 again.
        this.label |= Integer.MIN_VALUE;
        return this.useCase.buildAskOnly(false, null, this);
    }
}
