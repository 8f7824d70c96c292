/*
 * A Koin definition lambda for NavigationUseCase, the dependency that the navigation case of
 * DomainFactories fetches and hands to CustomNavigateViewModel.
 */
package com.melvinia.beacon.internal.di;

import app.chat.data2.BeaconRepository;
import com.melvinia.beacon.BeaconDataStore;
import com.melvinia.beacon.internal.chat.common.ChatStateManager;
import com.melvinia.beacon.internal.ui.common.status.ChatStatusChecker;
import com.melvinia.beacon.internal.ui.common.status.CustomerIdentifier;
import com.melvinia.beacon.internal.ui.domain.navigate.NavigationUseCase;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class NavigateDefinition extends Lambda<NavigationUseCase> implements Function2<Scope, DefinitionParameters, NavigationUseCase> {
  public static final NavigateDefinition INSTANCE = new NavigateDefinition();

  NavigateDefinition() {
    super(2);
  }

  @Override
  public final NavigationUseCase invoke(Scope $receiver, DefinitionParameters it) {
    Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
    Intrinsics.checkParameterIsNotNull(it, "it");
    // These are five lookups in constructor order. This use case shares ChatStateManager with
    // HomeReducer, and CustomerIdentifier and ChatStatusChecker with HomeConfigLoader, so state
    // kept in those objects is seen by both screens only when their declarations are singles.
    return new NavigationUseCase((BeaconDataStore) $receiver.get(Reflection.getOrCreateKotlinClass(BeaconDataStore.class), null, null), (BeaconRepository) $receiver.get(Reflection.getOrCreateKotlinClass(BeaconRepository.class), null, null), (ChatStateManager) $receiver.get(Reflection.getOrCreateKotlinClass(ChatStateManager.class), null, null), (CustomerIdentifier) $receiver.get(Reflection.getOrCreateKotlinClass
        (CustomerIdentifier.class), null, null), (ChatStatusChecker) $receiver.get(Reflection.getOrCreateKotlinClass(ChatStatusChecker.class), null, null));
  }
}
