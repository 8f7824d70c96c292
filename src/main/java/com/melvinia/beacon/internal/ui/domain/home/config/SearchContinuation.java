/*
 * Resumes ArticleSearcher.search. invokeSuspend stores the resumed value, sets label's sign bit
 * and calls search with this object as the continuation. I$0, L$0 and L$1 are left as they are.
 */
package com.melvinia.beacon.internal.ui.domain.home.config;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.melvinia.beacon.internal.ui.domain.home.usecase.SearchUseCase", f = "SearchUseCase.kt", l = 22, m = "invoke")
final class SearchContinuation extends ContinuationImpl {
    Object L$0;
    Object L$1;
    int I$0;
    int label;
    Object result;
    final ArticleSearcher useCase;

    SearchContinuation(ArticleSearcher useCase, Continuation completion) {
        super(completion);
        this.useCase = useCase;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // A label of 0 becomes Integer.MIN_VALUE, since only the sign bit is set.
        this.label |= Integer.MIN_VALUE;
        return this.useCase.search(null, 0, this);
    }
}
