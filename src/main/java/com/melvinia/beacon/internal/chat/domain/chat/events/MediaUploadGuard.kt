/*
 * Runs an upload callback only while the conversation holds fewer than 20 sent or received media
 * items that did not come from unfurling. Otherwise it returns an idle event and does not upload.
 */
package com.melvinia.beacon.internal.chat.domain.chat.events

import app.beacon.ui.mvi.ViewState
import app.chat.ui.viewmodel.ChatEvent
import com.melvinia.beacon.internal.chat.model.ChatEventStatus
import com.melvinia.beacon.internal.chat.model.ChatItemUi
import com.melvinia.beacon.internal.chat.model.ChatMediaUi

/**
 * Ensure there is a max number of 20 attachment (from all the conversation)
 */
internal class MediaUploadGuard {
    suspend fun guardMediaUpload(
        events: List<ChatItemUi>,
        upload: suspend () -> ViewState
    ): ViewState {
        // Example: with 19 counted media the upload runs; with 20 it returns EventIdle.
        return if (events.filterIsInstance<ChatMediaUi>()
                .filter { it.status == ChatEventStatus.sent || it.status == ChatEventStatus.received }
                .filter { !it.isFromUnfurling }
                .size >= 20
        ) {
            ChatEvent.EventIdle
        } else {
            upload()
        }
    }
}
