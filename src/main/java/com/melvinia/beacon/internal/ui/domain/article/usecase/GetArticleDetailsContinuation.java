/*
 * Saved state for a suspended loadArticleDetails call: the fields keep values across suspension,
 * and resuming stores the incoming result and calls loadArticleDetails again with this object.
 */
package com.melvinia.beacon.internal.ui.domain.article.usecase;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/* compiled from: GetArticleDetailsUseCase.kt */
final class GetArticleDetailsContinuation extends ContinuationImpl {
    int label;
    Object result;
    Object savedArgument;
    Object savedState;
    final ArticleDetailsInteractor useCase;

    GetArticleDetailsContinuation(ArticleDetailsInteractor articleDetailsInteractor, Continuation continuation) {
        super(continuation);
        this.useCase = articleDetailsInteractor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks the call as a resumption, while the lower bits of label keep
        // the step that was reached.
        this.label |= Integer.MIN_VALUE;
        return this.useCase.loadArticleDetails((String) null, this);
    }
}
