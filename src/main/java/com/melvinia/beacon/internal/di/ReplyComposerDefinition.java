/*
 * Koin definition that pairs the BeaconApi with AttachmentFiles to build an AttachmentFetcher,
 * resolving both by type from the calling scope.
 */
package com.melvinia.beacon.internal.di;

import com.melvinia.beacon.internal.ui.api.BeaconApi;
import com.melvinia.beacon.internal.ui.common.AttachmentFiles;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import app.attachments.usecase.continuations.AttachmentFetcher;

final class ReplyComposerDefinition extends Lambda<AttachmentFetcher> implements Function2<Scope, DefinitionParameters, AttachmentFetcher> {
    public static final ReplyComposerDefinition INSTANCE = new ReplyComposerDefinition();

    ReplyComposerDefinition() {
        super(2);
    }

    @Override
    public final AttachmentFetcher invoke(Scope scope, DefinitionParameters parameters) {
        // No qualifier or parameters are given, so each lookup takes the default binding for its
        // type; the API comes first, then the file helper inline.
        BeaconApi beaconApi = (BeaconApi) scope.get(Reflection.getOrCreateKotlinClass(BeaconApi.class), null, null);
        return new AttachmentFetcher(beaconApi, (AttachmentFiles) scope.get(Reflection.getOrCreateKotlinClass(AttachmentFiles.class), null, null));
    }
}
