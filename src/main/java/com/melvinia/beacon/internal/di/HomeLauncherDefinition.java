/*
 * A Koin definition lambda for HomeConfigLoader that pulls five dependencies from the scope by
 * class and ignores the definition parameters after checking them for null.
 */
package com.melvinia.beacon.internal.di;

import app.chat.data2.BeaconRepository;
import com.melvinia.beacon.BeaconDataStore;
import com.melvinia.beacon.internal.ui.common.status.ChatStatusChecker;
import com.melvinia.beacon.internal.ui.common.status.CustomerIdentifier;
import com.melvinia.beacon.internal.ui.domain.home.config.GetSuggestionsUseCase;
import com.melvinia.beacon.internal.ui.domain.home.config.HomeConfigLoader;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class HomeLauncherDefinition extends Lambda<HomeConfigLoader> implements Function2<Scope, DefinitionParameters, HomeConfigLoader> {
  public static final HomeLauncherDefinition INSTANCE = new HomeLauncherDefinition();

  HomeLauncherDefinition() {
    super(2);
  }

  @Override
  public final HomeConfigLoader invoke(Scope $receiver, DefinitionParameters it) {
    Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
    Intrinsics.checkParameterIsNotNull(it, "it");
    // CustomerIdentifier and GetSuggestionsUseCase have their own definition lambdas
    // (CommonComponentDefinition and HomeDefinition), so making one loader can run those builders
    // first when they are the declarations in scope. Java evaluates the five lookups left to
    // right, so a type missing later in the list fails only after the earlier ones have resolved.
    return new HomeConfigLoader((BeaconDataStore) $receiver.get(Reflection.getOrCreateKotlinClass(BeaconDataStore.class), null, null), (BeaconRepository) $receiver.get(Reflection.getOrCreateKotlinClass(BeaconRepository.class), null, null), (CustomerIdentifier) $receiver.get(Reflection.getOrCreateKotlinClass
        (CustomerIdentifier.class), null, null), (ChatStatusChecker) $receiver.get(Reflection.getOrCreateKotlinClass(ChatStatusChecker.class), null, null), (GetSuggestionsUseCase) $receiver.get(Reflection.getOrCreateKotlinClass
        (GetSuggestionsUseCase.class), null, null));
  }
}
