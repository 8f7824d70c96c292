/*
 * Routes uncaught coroutine failures to the article screen: each exception is logged through
 * Timber and then posted to the owning ArticleMiddleware as an ErrorState.
 */
package com.melvinia.beacon.internal.ui.domain.article;

import app.beacon.ui.mvi.ResourceState;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class ArticleExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    final ArticleMiddleware middleware;

    /**
     * ArticleMiddleware passes CoroutineExceptionHandler.Key here, which is the key coroutines
     * look up to find a handler in their context.
     */
    public ArticleExceptionHandler(CoroutineContext.Key key, ArticleMiddleware articleMiddleware) {
        super(key);
        this.middleware = articleMiddleware;
    }

    @Override
    public void handleException(CoroutineContext context, Throwable exception) {
        timber.log.Timber.e(exception, "CoRoutineExceptionHandler Caught " + exception);
        this.middleware.postState(new ResourceState.ErrorState(exception));
    }
}
