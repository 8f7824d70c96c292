/*
 * Koin definition that builds the SubmitReply use case from the API client, attachment batch
 * downloader, draft store, attachment files, notification marker and customer identifier.
 */
package com.melvinia.beacon.internal.di;

import com.melvinia.beacon.internal.ui.api.BeaconApi;
import com.melvinia.beacon.internal.ui.common.AttachmentFiles;
import com.melvinia.beacon.internal.ui.common.status.CustomerIdentifier;
import com.melvinia.beacon.internal.ui.domain.conversation.reply.SubmitReply;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import app.chat.attachments.AttachmentsBatchDownloader;
import app.chat.data2.DraftStore;
import push.notification.NotificationMarker;

/**
 * Builds SubmitReply from six bindings, all resolved from the same scope at
 * construction. Any unbound one makes the whole resolution fail.
 */
final class ReplyDefinition extends Lambda<SubmitReply> implements Function2<Scope, DefinitionParameters, SubmitReply> {
    public static final ReplyDefinition INSTANCE = new ReplyDefinition();

    ReplyDefinition() {
        super(2);
    }

    @Override
    public final SubmitReply invoke(Scope scope, DefinitionParameters parameters) {
        // Only the API client is held in a local first; evaluation still runs left to right,
        // matching the constructor's argument order.
        BeaconApi beaconApi = (BeaconApi) scope.get(Reflection.getOrCreateKotlinClass(BeaconApi.class), null, null);
        // Each lookup passes a null qualifier and null parameters, so named bindings of these
        // types are never chosen, and the definition parameters given to invoke are not forwarded.
        return new SubmitReply(beaconApi, (AttachmentsBatchDownloader) scope.get(Reflection.getOrCreateKotlinClass(AttachmentsBatchDownloader.class), null, null), (DraftStore) scope.get(Reflection.getOrCreateKotlinClass(DraftStore.class), null, null), (AttachmentFiles) scope.get(Reflection.getOrCreateKotlinClass(AttachmentFiles.class), null, null), (NotificationMarker) scope.get(Reflection.getOrCreateKotlinClass(NotificationMarker.class), null, null), (CustomerIdentifier) scope.get(Reflection.getOrCreateKotlinClass(CustomerIdentifier.class), null, null));
    }
}
