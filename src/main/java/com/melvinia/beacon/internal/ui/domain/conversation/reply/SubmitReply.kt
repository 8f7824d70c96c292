/*
 * Sends a reply and reports the outcome as a ResourceState, FormState.Sent on success. The
 * attachments go through the batch downloader, and its result is sent with the message under the
 * conversation id. Only once that call returns are the attachment cache cleared and the draft
 * deleted, so a failure earlier in the chain leaves the draft in place. Customer identification
 * then decides whether the conversation gets a push subscription.
 */
package com.melvinia.beacon.internal.ui.domain.conversation.reply

import app.beacon.ui.mvi.ResourceState
import push.notification.NotificationMarker
import app.chat.data2.DraftStore
import app.chat.attachments.AttachmentsBatchDownloader
import app.beacon.ui.intent.Attachment
import app.beacon.ui.intent.FormState
import com.melvinia.beacon.internal.common.push.fcm.PushTokenRegistrar
import com.melvinia.beacon.internal.ui.api.BeaconApi
import com.melvinia.beacon.internal.ui.common.AttachmentFiles
import com.melvinia.beacon.internal.ui.common.status.CustomerIdentifier
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

internal class SubmitReply(
    private val apiClient: BeaconApi,
    private val attachmentUploaderUseCase: AttachmentsBatchDownloader,
    private val draftsProvider: DraftStore,
    private val attachmentHelper: AttachmentFiles,
    private val pushSubscriptionDelegate: NotificationMarker,
    private val identifyCustomerUseCase: CustomerIdentifier
) {

    suspend fun submit(conversationId: String, message: String, attachments: List<Attachment>): ResourceState {
        // Any Throwable from these steps other than cancellation becomes FormFailure, so the call
        // returns a state instead of throwing.
        return try {
            val attachmentsToUpload = attachmentUploaderUseCase.downloadAttachments(attachments)

            apiClient.setConversationTags(conversationId, message, attachmentsToUpload)

            attachmentHelper.clearCache()

            draftsProvider.deleteDraft(conversationId)

            val shouldSubscribeToPush = identifyCustomerUseCase.identifyCustomer()
            // Subscribing happens only when identifyCustomer returns true, and the delegate is
            // cast to PushTokenRegistrar for that call.
            if (shouldSubscribeToPush) {
                (pushSubscriptionDelegate as PushTokenRegistrar).subscribeToConversation(conversationId)
            }

            FormState.Sent
        } catch (e: CancellationException) {
            // Cancellation is rethrown ahead of the general catch, so a cancelled coroutine stops
            // instead of being reported as FormFailure.
            throw e
        } catch (e: Throwable) {
            FormState.FormFailure(e)
        }
    }
}
