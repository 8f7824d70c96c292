/*
 * Koin definition function returning a new BeaconArticlesSuggestionConverter on each invoke; the
 * converter needs no injected dependencies, so the scope is only null-checked.
 */
package com.melvinia.beacon.internal.di;

import com.melvinia.beacon.internal.core.model.BeaconArticlesSuggestionConverter;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class ArticlesSuggestionConverterDefinition extends Lambda<BeaconArticlesSuggestionConverter> implements Function2<Scope, DefinitionParameters, BeaconArticlesSuggestionConverter> {
    public static final ArticlesSuggestionConverterDefinition INSTANCE = new ArticlesSuggestionConverterDefinition();

    ArticlesSuggestionConverterDefinition() {
        // Arity 2 matches the (Scope, DefinitionParameters) pair that invoke accepts.
        super(2);
    }

    @Override
    public final BeaconArticlesSuggestionConverter invoke(Scope scope, DefinitionParameters parameters) {
        // A null scope or parameters object throws here, so nothing is built.
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(parameters, "it");
        return new BeaconArticlesSuggestionConverter();
    }
}
