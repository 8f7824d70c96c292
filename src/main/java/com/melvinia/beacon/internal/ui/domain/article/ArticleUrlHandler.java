package com.melvinia.beacon.internal.ui.domain.article;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Passes a link URL taken from an article to the activity's fetchLinkedArticle.
 */
final class ArticleUrlHandler extends Lambda implements Function1 {
    final BeaconArticleActivity activity;

    ArticleUrlHandler(BeaconArticleActivity beaconArticleActivity) {
        super(1);
        this.activity = beaconArticleActivity;
    }

    @Override
    public Object invoke(Object o) {
        String str = (String) o;
        BeaconArticleActivity.fetchLinkedArticle(this.activity, str);
        return Unit.INSTANCE;
    }
}
