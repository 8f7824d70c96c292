/*
 * A Koin definition lambda that builds SubmitEmailUseCase from the BeaconDataStore and the
 * ShowPreviousMessagesUseCase found in the scope, both fetched by class only.
 */
package com.melvinia.beacon.internal.di;

import com.melvinia.beacon.BeaconDataStore;
import com.melvinia.beacon.internal.ui.domain.conversations.usecases.ShowPreviousMessagesUseCase;
import com.melvinia.beacon.internal.ui.domain.conversations.usecases.SubmitEmailUseCase;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class ConversationsDefinition2 extends Lambda<SubmitEmailUseCase>
    implements Function2<Scope, DefinitionParameters, SubmitEmailUseCase> {
  public static final ConversationsDefinition2 INSTANCE = new ConversationsDefinition2();

  ConversationsDefinition2() {
    super(2);
  }

  @Override
  public final SubmitEmailUseCase invoke(Scope $receiver, DefinitionParameters it) {
    Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
    Intrinsics.checkParameterIsNotNull(it, "it");
    // ShowPreviousMessagesUseCase is fetched rather than made here, so the email use case gets
    // whatever that declaration yields. That is the same instance ConversationsViewModel receives
    // in DomainFactories whenever the type is declared as a single.
    return new SubmitEmailUseCase((BeaconDataStore) $receiver.get(Reflection.getOrCreateKotlinClass(BeaconDataStore.class), null, null), (ShowPreviousMessagesUseCase) $receiver.get(
        Reflection.getOrCreateKotlinClass(ShowPreviousMessagesUseCase.class), null, null));
  }
}
