/*
 * Handles removal of one article card by position: it tells the presenter to dismiss, drops the
 * card from the activity's adapter, and closes the activity once no card is left.
 */
package com.melvinia.beacon.internal.ui.domain.article;

import android.widget.ArrayAdapter;

import app.beacon.ui.intent.ArticleAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ArticleItemRemovedHandler extends Lambda<Unit> implements Function1<Integer, Unit> {
    final BeaconArticleActivity activity;

    ArticleItemRemovedHandler(BeaconArticleActivity beaconArticleActivity) {
        super(1);
        this.activity = beaconArticleActivity;
    }

    @Override
    public Unit invoke(Integer o) {
        int i = o.intValue();
        // Dismiss goes to the presenter before the adapter changes, whatever position was removed.
        this.activity.getPresenter().dispatch(ArticleAction.Dismiss.INSTANCE);
        ArrayAdapter adapter = this.activity.getArticleDetailsAdapter();
        // The item is looked up by position and then removed by value; with cards A, B, C and
        // position 1, B is removed and A, C remain.
        adapter.remove(adapter.getItem(i));
        // the last shown article was removed, so the screen closes
        if (this.activity.getArticleDetailsAdapter().isEmpty()) {
            this.activity.finishWithoutAnimation();
        }
        return Unit.INSTANCE;
    }
}
