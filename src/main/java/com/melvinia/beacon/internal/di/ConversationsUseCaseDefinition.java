/*
 * Koin definition that creates a GetConversationsUseCase over the BeaconRepository resolved from
 * the scope, ignoring definition parameters.
 */
package com.melvinia.beacon.internal.di;

import kotlin.jvm.internal.Reflection;

import com.melvinia.beacon.internal.ui.domain.conversations.usecases.GetConversationsUseCase;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import app.chat.data2.BeaconRepository;

final class ConversationsUseCaseDefinition extends Lambda<GetConversationsUseCase> implements Function2<Scope, DefinitionParameters, GetConversationsUseCase> {
    public static final ConversationsUseCaseDefinition INSTANCE = new ConversationsUseCaseDefinition();

    ConversationsUseCaseDefinition() {
        super(2);
    }

    @Override
    public final GetConversationsUseCase invoke(Scope scope, DefinitionParameters parameters) {
        // No qualifier is passed, so the default BeaconRepository binding is used; if none is
        // bound, the lookup fails and no use case is created.
        BeaconRepository beaconRepository = (BeaconRepository) scope.get(Reflection.getOrCreateKotlinClass(BeaconRepository.class), null, null);
        return new GetConversationsUseCase(beaconRepository);
    }
}
