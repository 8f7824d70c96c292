/*
 * A Koin definition lambda that assembles GetSuggestionsUseCase from three scope lookups:
 * BeaconDataStore, BeaconRepository and BeaconArticlesSuggestionConverter. Each is found by class
 * with no qualifier.
 */
package com.melvinia.beacon.internal.di;

import app.chat.data2.BeaconRepository;
import com.melvinia.beacon.BeaconDataStore;
import com.melvinia.beacon.internal.core.model.BeaconArticlesSuggestionConverter;
import com.melvinia.beacon.internal.ui.domain.home.config.GetSuggestionsUseCase;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class HomeDefinition extends Lambda<GetSuggestionsUseCase>
    implements Function2<Scope, DefinitionParameters, GetSuggestionsUseCase> {
  public static final HomeDefinition INSTANCE = new HomeDefinition();

  HomeDefinition() {
    super(2);
  }

  @Override
  public final GetSuggestionsUseCase invoke(Scope $receiver, DefinitionParameters it) {
    Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
    Intrinsics.checkParameterIsNotNull(it, "it");
    // The core block of BeaconModuleDefinition declares the converter as an unqualified single.
    // That single is what this class-only lookup finds when that block is loaded. The casts fix
    // each argument's position, so the order must match the use case's constructor.
    return new GetSuggestionsUseCase((BeaconDataStore) $receiver.get(Reflection.getOrCreateKotlinClass(BeaconDataStore.class), null, null), (BeaconRepository) $receiver.get(Reflection.getOrCreateKotlinClass(BeaconRepository.class), null, null), (BeaconArticlesSuggestionConverter) $receiver.get(Reflection.getOrCreateKotlinClass(
        BeaconArticlesSuggestionConverter.class), null, null));
  }
}
