/*
 * Flushes the events that were held while no chat existed. The user is loaded by id, and then each
 * pending event gets its timestamp updated before it is combined with the user, mapped to API form
 * and uploaded. Errors are not caught here and reach the caller.
 */
package com.melvinia.beacon.internal.chat.domain.chat.events

import app.chat.data.ChatEventRepository
import app.chat.data.UserDbStore
import timber.log.Timber
import com.melvinia.beacon.internal.chat.data.local.db.EventDao
import com.melvinia.beacon.internal.chat.data.local.db.UserEntity
import com.melvinia.beacon.internal.chat.model.Mapper

internal class UploadEventsPostChatCreationUseCase(
    private val chatEventRepository: ChatEventRepository,
    private val chatUserRepository: UserDbStore,
    private val mapper: Mapper
) {

    suspend fun uploadPendingEvents(userId: Long) {
        val user = chatUserRepository.getUser(userId)
        uploadEvents(user)
    }

    suspend fun uploadEvents(user: UserEntity) {
        val eventsToUpload = chatEventRepository.getEventsAwaitingChat()

        eventsToUpload.forEach {
            // This runs for each event before its upload, so the timestamp is set before the event
            // leaves.
            chatEventRepository.updateEventTimestamp(it.id, user.id)
            val event = EventDao.EventFull(it, user)

            chatEventRepository.uploadEvent(
                mapper.mapToApi(event)
            )
        }

        // With nothing pending, the loop is skipped and the log reports 0.
        Timber.d("Uploaded ${eventsToUpload.size} events now that chat has been created")
    }
}
