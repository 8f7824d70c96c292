/*
 * Koin definition that wires a ShowPreviousMessagesUseCase to a BeaconDataStore and a
 * GetConversationsUseCase, both looked up by type in the calling scope.
 */
package com.melvinia.beacon.internal.di;

import com.melvinia.beacon.BeaconDataStore;
import com.melvinia.beacon.internal.ui.domain.conversations.usecases.GetConversationsUseCase;
import com.melvinia.beacon.internal.ui.domain.conversations.usecases.ShowPreviousMessagesUseCase;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class ConversationsListDefinition extends Lambda<ShowPreviousMessagesUseCase> implements Function2<Scope, DefinitionParameters, ShowPreviousMessagesUseCase> {
    public static final ConversationsListDefinition INSTANCE = new ConversationsListDefinition();

    ConversationsListDefinition() {
        super(2);
    }

    @Override
    public final ShowPreviousMessagesUseCase invoke(Scope scope, DefinitionParameters parameters) {
        // The data store is fetched first and the conversations use case is then resolved inline;
        // ConversationsUseCaseDefinition can build that use case from a BeaconRepository when it
        // backs the binding.
        BeaconDataStore beaconDataStore = (BeaconDataStore) scope.get(Reflection.getOrCreateKotlinClass(BeaconDataStore.class), null, null);
        return new ShowPreviousMessagesUseCase(beaconDataStore, (GetConversationsUseCase) scope.get(Reflection.getOrCreateKotlinClass(GetConversationsUseCase.class), null, null));
    }
}
