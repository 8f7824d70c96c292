/*
 * Adapter from a clicked link url to the article activity: each call passes the url unchanged to
 * fetchLinkedArticle and returns Unit.
 */
package com.melvinia.beacon.internal.ui.domain.article;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ArticleUrlHandler extends Lambda<Unit> implements Function1<String, Unit> {
    final BeaconArticleActivity activity;

    ArticleUrlHandler(BeaconArticleActivity beaconArticleActivity) {
        super(1);
        this.activity = beaconArticleActivity;
    }

    @Override
    public Unit invoke(String o) {
        String str = o;
        this.activity.fetchLinkedArticle(str);
        return Unit.INSTANCE;
    }
}
