package com.melvinia.beacon.internal.ui.domain.article;

import android.widget.ArrayAdapter;

import app.beacon.ui.intent.ArticleAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ArticleItemRemovedHandler extends Lambda implements Function1 {
    final BeaconArticleActivity activity;

    ArticleItemRemovedHandler(BeaconArticleActivity beaconArticleActivity) {
        super(1);
        this.activity = beaconArticleActivity;
    }

    @Override
    public Object invoke(Object o) {
        // The argument is the adapter position of the article to drop, boxed as a Number.
        int i = ((Number) o).intValue();
        // The store drops its newest history entry before the item leaves the adapter.
        this.activity.getPresenter().dispatch(ArticleAction.Dismiss.INSTANCE);
        ArrayAdapter adapter = BeaconArticleActivity.getArticleDetailsAdapter(this.activity);
        adapter.remove(adapter.getItem(i));
        // the last shown article was removed, so the screen closes
        if (BeaconArticleActivity.getArticleDetailsAdapter(this.activity).isEmpty()) {
            BeaconArticleActivity.finishWithoutAnimation(this.activity);
        }
        return Unit.INSTANCE;
    }
}
