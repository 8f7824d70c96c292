/*
 * Relays a loading flag to an article card's view holder, together with whether that article has
 * any related articles.
 */
package com.melvinia.beacon.internal.ui.domain.article;

import com.melvinia.beacon.internal.core.model.BeaconArticleDetails;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class RelatedArticlesVisibilityHandler extends Lambda<Unit> implements Function1<Boolean, Unit> {
    final ArticleDetailsAdapter.ViewHolder callback;
    final BeaconArticleDetails details;

    RelatedArticlesVisibilityHandler(ArticleDetailsAdapter.ViewHolder viewHolder, BeaconArticleDetails beaconArticleDetails) {
        super(1);
        this.callback = viewHolder;
        this.details = beaconArticleDetails;
    }

    @Override
    public Unit invoke(Boolean o) {
        boolean z = o;
        // true ^ isEmpty is a negation: with no related articles the second argument is false,
        // with one or more it is true.
        this.callback.showLoading(z, true ^ this.details.getRelated().isEmpty());
        return Unit.INSTANCE;
    }
}
