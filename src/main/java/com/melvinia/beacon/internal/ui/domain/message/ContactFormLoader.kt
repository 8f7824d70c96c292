package com.melvinia.beacon.internal.ui.domain.message

import app.beacon.ui.intent.AttachmentAction2
import app.beacon.ui.intent.AttachmentChange
import app.beacon.ui.intent.ChatState
import app.chat.attachments.UriAttachmentMapper
import app.chat.data2.BeaconRepository
import app.chat.data2.BeaconRepositoryImpl
import app.chat.inject.AppHelpers
import com.melvinia.beacon.BeaconDataStore
import com.melvinia.beacon.internal.core.data.SharedPreferencesBeaconStore
import com.melvinia.beacon.internal.ui.model.BeaconCustomField
import com.melvinia.beacon.model.PreFilledForm
import com.melvinia.beacon.model.emptyPreFilledForm
import java.io.IOException

internal class ContactFormLoader(
    private val datastore: BeaconDataStore,
    private val repository: BeaconRepository,
    private val resolveUrisToAttachmentUseCase: UriAttachmentMapper
) {

    /**
     * With prefilled custom fields set not to show, fields with a valid prefilled value are
     * hidden. Otherwise the fetched list is returned unchanged.
     */
    internal suspend fun filterCustomFields(
        customFieldValues: Map<Int, String>
    ): List<BeaconCustomField> {

        val beaconCustomFields = (repository as BeaconRepositoryImpl).fetchCustomFields()
        return if ((datastore as SharedPreferencesBeaconStore).isShowPrefilledCustomFields.not()) {
            // Fields with a valid prefilled value are hidden
            beaconCustomFields.map { custom ->
                if (custom.isValidPrefilledValue(customFieldValues)) {
                    // The flag is set on the fetched object itself, and that same instance is
                    // returned.
                    custom.hidden = true
                }
                custom
            }
        } else {
            beaconCustomFields
        }

    }

    // TODO: Could be separated into smaller methods
    @Throws(IOException::class)
    suspend fun loadContactForm(): ChatState.Form {

        val agents = (repository as BeaconRepositoryImpl).fetchAgents()
        val datastore = this.datastore as SharedPreferencesBeaconStore

        // Selects the saved contact form draft first, then the prefilled form,
        // otherwise falls back to empty values.
        val prefilledFormFlow: PreFilledForm = if (datastore.savedContactFormDraft != emptyPreFilledForm()) {
            datastore.savedContactFormDraft
        } else if (datastore.prefillForm != emptyPreFilledForm()) {
            datastore.prefillForm
        } else {
            // No prefill data found
            emptyPreFilledForm()
        }

        // Visibility follows whichever source was selected above, so a saved draft's values
        // override the prefill's.
        val customFieldContent = filterCustomFields(prefilledFormFlow.customFieldValues)
        val formContent = datastore.contactForm2


        // Current attachments set
        val attachments: MutableMap<String, AttachmentAction2> = mutableMapOf()

        // Handle prefill setting attachments.
        // Only attachments < 10mb are allowed, and max 3 attachments.
        val contentUris = prefilledFormFlow.attachments
        if (contentUris.isNotEmpty()) {
            val mappedAttachments = resolveUrisToAttachmentUseCase.toAttachments(contentUris)
            // At most three are kept, counting only attachments within the size limit. The size
            // limit is strictly below 10,485,760 bytes.
            mappedAttachments.forEach { attachment ->
                if (attachments.size < 3 && attachment.documentFileCompat.length < 10 * 1024 * 1024L) {
                    val action = AttachmentChange.Added(attachment)
                    // Keyed by file name, so a later attachment with the same name replaces an
                    // earlier one.
                    attachments[attachment.fileName] = AttachmentAction2.AddedAttachment(action)
                }
            }
        }

        return ChatState.Form(
            agents = agents,
            customFields = customFieldContent,
            formOptions = formContent,
            attachments = attachments,
            missingFields = AppHelpers.Helpers.emptyStatusFlags(),
            formValid = false,
            prefill = prefilledFormFlow
        )
    }

}
