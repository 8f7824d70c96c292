/*
 * Resumes GetSuggestionsUseCase.getSuggestions. invokeSuspend saves the resumed value, sets
 * label's sign bit and calls getSuggestions with this object, returning that call's result as its
 * own.
 */
package com.melvinia.beacon.internal.ui.domain.home.config;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.melvinia.beacon.internal.ui.domain.home.usecase.GetSuggestionsUseCase", f = "GetSuggestionsUseCase.kt", l = {24,
        26}, m = "invoke")
final class GetSuggestionsContinuation extends ContinuationImpl {
    Object L$0;
    Object L$1;
    int label;
    Object result;
    final GetSuggestionsUseCase useCase;

    GetSuggestionsContinuation(GetSuggestionsUseCase useCase, Continuation completion) {
        super(completion);
        this.useCase = useCase;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Since only the sign bit changes, label 2 is stored as -2147483646, and masking with
        // Integer.MAX_VALUE gives 2 back.
        this.label |= Integer.MIN_VALUE;
        return this.useCase.getSuggestions(this);
    }
}
