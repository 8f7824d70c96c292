/*
 * Resumes GetSuggestionsUseCase.mapSuggestions. invokeSuspend stores the resumed value in result,
 * sets label's sign bit and calls mapSuggestions with this object as the continuation. The object
 * fields L$0 to L$8 are not touched here.
 */
package com.melvinia.beacon.internal.ui.domain.home.config;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.melvinia.beacon.internal.ui.domain.home.usecase.GetSuggestionsUseCase", f = "GetSuggestionsUseCase.kt", l = 45, m = "getOverrideSuggestionArticles")
final class GetOverrideSuggestionArticlesContinuation extends ContinuationImpl {
    Object L$0;
    Object L$1;
    Object L$2;
    Object L$3;
    Object L$4;
    Object L$5;
    Object L$6;
    Object L$7;
    Object L$8;
    int label;
    Object result;
    final GetSuggestionsUseCase useCase;

    GetOverrideSuggestionArticlesContinuation(GetSuggestionsUseCase useCase, Continuation completion) {
        super(completion);
        this.useCase = useCase;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The OR keeps the lower bits intact, so label 1 is stored as -2147483647.
        this.label |= Integer.MIN_VALUE;
        return this.useCase.mapSuggestions(null, this);
    }
}
