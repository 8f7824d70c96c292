/*
 * Store for the article screen that turns actions into side effects and states. OpenArticle and
 * links to known article ids launch a fetch on the UI context inside a GlobalScope-based scope
 * whose exception handler posts ErrorState back here. Other links go to the external link opener.
 * Dismiss pops the newest entry of the history list, and any other action resets the screen to
 * InitialState. The history list, IO context and interactor are exposed through static accessors.
 */
package com.melvinia.beacon.internal.ui.domain.article;

import app.beacon.ui.intent.ArticleAction;
import app.beacon.ui.mvi.Action;
import app.beacon.ui.mvi.BaseReducerStore;
import app.beacon.ui.mvi.ResourceState;

import com.melvinia.beacon.internal.core.model.BeaconArticleDetails;
import com.melvinia.beacon.internal.ui.common.LinkOpener;
import com.melvinia.beacon.internal.ui.domain.article.usecase.ArticleDetailsInteractor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.GlobalScope;

public final class ArticleMiddleware extends BaseReducerStore {
    private final LinkOpener externalLinkHandler;
    /**
     * Articles shown so far, newest last; Dismiss removes from the end, so the list behaves as a
     * stack.
     */
    private final List<BeaconArticleDetails> history = new ArrayList();
    private final CoroutineContext io;
    private final ArticleDetailsInteractor getArticleDetailsUseCase;
    private final CoroutineScope scope;
    private final CoroutineContext ui;

    public ArticleMiddleware(ArticleDetailsInteractor getArticleDetailsUseCase, LinkOpener externalLinkHandler, CoroutineContext uiContext, CoroutineContext ioContext, int defaultsMask) {
        // bits 4 and 8 of the mask select the default UI and IO dispatchers
        if ((defaultsMask & 4) != 0) {
            uiContext = Dispatchers.getMain();
        }
        if ((defaultsMask & 8) != 0) {
            ioContext = Dispatchers.getIO();
        }
        this.getArticleDetailsUseCase = getArticleDetailsUseCase;
        this.externalLinkHandler = externalLinkHandler;
        this.ui = uiContext;
        this.io = ioContext;
        // Every fetch runs in this scope, so any exception escaping a fetch reaches
        // ArticleExceptionHandler, which posts ErrorState on this middleware; GlobalScope carries
        // no job tied to the screen.
        this.scope = CoroutineScopeKt.plus(GlobalScope.INSTANCE, new ArticleExceptionHandler(CoroutineExceptionHandler.Key, this));
    }

    @Override
    public void reduce(Action action, ResourceState resourceState) {
        if (action instanceof ArticleAction.OpenArticle) {
            fetchArticle((ArticleAction.OpenArticle) action);
        } else if (action instanceof ArticleAction.OpenArticleLink) {
            ArticleAction.OpenArticleLink openArticleLink = (ArticleAction.OpenArticleLink) action;
            // links to known articles open in place, all others go to the external handler
            Map<String, String> linkedArticleIds = openArticleLink.getLinkedArticleIds();
            // A null map counts as no known ids; a url absent from the map falls through to the
            // external handler.
            if (linkedArticleIds != null && linkedArticleIds.containsKey(openArticleLink.getUrl())) {
                String str = (String) openArticleLink.getLinkedArticleIds().get(openArticleLink.getUrl());
                // A url mapped to null is swallowed: neither a fetch nor the external handler
                // runs.
                if (str != null) {
                    fetchArticle(new ArticleAction.OpenArticle(str));
                    return;
                }
                return;
            }
            this.externalLinkHandler.open(openArticleLink.getUrl());
        } else if (action instanceof ArticleAction.Dismiss) {
            // getLastIndex is size minus one, so with three entries index 2 is removed; the list
            // must hold at least one entry when Dismiss arrives.
            this.history.remove(CollectionsKt.getLastIndex(this.history));
        } else {
            // Any action not matched above, including unknown ones, resets the screen to
            // InitialState.
            postState(ResourceState.InitialState.INSTANCE);
        }
    }

    /**
     * Returns the live list, not a copy, so additions or removals by the caller change the
     * middleware's history.
     */
    public static final List<BeaconArticleDetails> getHistory(ArticleMiddleware middleware) {
        return middleware.history;
    }

    private final void fetchArticle(ArticleAction.OpenArticle openArticle) {
        // The fetch coroutine starts on the UI context with default start; this class uses the IO
        // context only by exposing it through getIoContext.
        BuildersKt.launch(this.scope, this.ui, CoroutineStart.DEFAULT, new FetchArticleLambda(this, openArticle));
    }

    public static final ArticleDetailsInteractor getArticleDetailsUseCase(ArticleMiddleware middleware) {
        return middleware.getArticleDetailsUseCase;
    }

    public static final CoroutineContext getIoContext(ArticleMiddleware middleware) {
        return middleware.io;
    }
}
