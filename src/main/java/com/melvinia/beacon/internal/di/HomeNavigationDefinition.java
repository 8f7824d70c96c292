/*
 * A Koin definition lambda for ArticleSearcher that takes two dependencies from the scope by
 * class. The incoming parameters are checked for null but unused.
 */
package com.melvinia.beacon.internal.di;

import app.chat.data2.BeaconRepository;
import com.melvinia.beacon.internal.ui.domain.home.config.ArticleSearcher;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

/**
 * Builds ArticleSearcher from the same two dependency types that ArticleDomainDefinition uses for
 * ArticleDetailsInteractor.
 */
final class HomeNavigationDefinition extends Lambda<ArticleSearcher> implements Function2<Scope, DefinitionParameters, ArticleSearcher> {
  public static final HomeNavigationDefinition INSTANCE = new HomeNavigationDefinition();

  HomeNavigationDefinition() {
    super(2);
  }

  @Override
  public final ArticleSearcher invoke(Scope $receiver, DefinitionParameters it) {
    Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
    Intrinsics.checkParameterIsNotNull(it, "it");
    // Both lookups carry no qualifier, so ArticleSearcher and ArticleDetailsInteractor receive the
    // same BeaconRepository and RecentTimelineEvents instances whenever those types are declared
    // as singles.
    return new ArticleSearcher((BeaconRepository) $receiver.get(Reflection.getOrCreateKotlinClass(BeaconRepository.class), null, null), (app.timeline.recent.RecentTimelineEvents) $receiver.get(Reflection.getOrCreateKotlinClass(app.timeline.recent.RecentTimelineEvents.class), null, null));
  }
}
