/*
 * Koin definition that builds an AttachmentDownloader from four scope bindings: the BeaconApi, a
 * ChatDao, a ChatEventRepository and AttachmentFiles.
 */
package com.melvinia.beacon.internal.di;

import com.melvinia.beacon.internal.chat.data.local.db.ChatDao;
import com.melvinia.beacon.internal.ui.api.BeaconApi;
import com.melvinia.beacon.internal.ui.common.AttachmentFiles;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import app.chat.data.ChatEventRepository;
import app.attachments.usecase.continuations.AttachmentDownloader;

final class ConversationRepositoryDefinition extends Lambda<AttachmentDownloader> implements Function2<Scope, DefinitionParameters, AttachmentDownloader> {
    public static final ConversationRepositoryDefinition INSTANCE = new ConversationRepositoryDefinition();

    ConversationRepositoryDefinition() {
        super(2);
    }

    @Override
    public final AttachmentDownloader invoke(Scope scope, DefinitionParameters parameters) {
        // Lookups run left to right, so the API is resolved first, and a failure in any later
        // lookup leaves it unused.
        BeaconApi beaconApi = (BeaconApi) scope.get(Reflection.getOrCreateKotlinClass(BeaconApi.class), null, null);
        // The remaining three are resolved inline in constructor order; each cast assumes the
        // scope returns an instance of the requested class.
        return new AttachmentDownloader(beaconApi, (ChatDao) scope.get(Reflection.getOrCreateKotlinClass(ChatDao.class), null, null), (ChatEventRepository) scope.get(Reflection.getOrCreateKotlinClass(ChatEventRepository.class), null, null), (AttachmentFiles) scope.get(Reflection.getOrCreateKotlinClass(AttachmentFiles.class), null, null));
    }
}
