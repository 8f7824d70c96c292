/*
 * A stateless Koin definition lambda for ArticleDetailsInteractor. It reads both constructor
 * dependencies from the scope it is given, by class alone. The definition parameters are checked
 * for null but never read.
 */
package com.melvinia.beacon.internal.di;

import app.chat.data2.BeaconRepository;
import com.melvinia.beacon.internal.ui.domain.article.usecase.ArticleDetailsInteractor;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

/**
 * Builds ArticleDetailsInteractor from the repository and RecentTimelineEvents.
 */
final class ArticleDomainDefinition extends Lambda<ArticleDetailsInteractor> implements Function2<Scope, DefinitionParameters, ArticleDetailsInteractor> {
  public static final ArticleDomainDefinition INSTANCE = new ArticleDomainDefinition();

  ArticleDomainDefinition() {
    // Arity 2 matches Function2: the scope and the definition parameters.
    super(2);
  }

  @Override
  public final ArticleDetailsInteractor invoke(Scope $receiver, DefinitionParameters it) {
    Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
    Intrinsics.checkParameterIsNotNull(it, "it");
    // Both lookups pass a null qualifier and null parameters, so each resolves the unnamed
    // declaration of its type. If either type is missing from the scope, get fails and no
    // interactor is made.
    return new ArticleDetailsInteractor((BeaconRepository) $receiver.get(Reflection.getOrCreateKotlinClass(BeaconRepository.class), null, null), (app.timeline.recent.RecentTimelineEvents) $receiver.get(Reflection.getOrCreateKotlinClass(
        app.timeline.recent.RecentTimelineEvents.class), null, null));
  }
}
