/*
 * Keeps the local chat event store in step with the remote chat API. Events are written locally
 * through saveEvent, which also stores the author, attachments and unfurled media, then refreshes
 * the event's date. sendEvent passes events in toUpload or failed status on to uploadEvent. A
 * plain message is posted and marked sent, while an event with attachments is deleted locally and
 * replaced by the entity the server returns. An upload error marks the event failed and is
 * rethrown, and retryEvent resends from the stored copy.
 */
package app.chat.data

import androidx.lifecycle.LiveData
import com.melvinia.beacon.internal.chat.api.ChatApi
import com.melvinia.beacon.internal.chat.data.local.db.ChatDao
import com.melvinia.beacon.internal.chat.data.local.db.ChatEventDB
import com.melvinia.beacon.internal.chat.data.local.db.EventDao
import com.melvinia.beacon.internal.chat.data.local.db.UnfurledMediaDao
import com.melvinia.beacon.internal.chat.extensions.getDistinct
import com.melvinia.beacon.internal.chat.extensions.nowUTC
import com.melvinia.beacon.internal.chat.model.ChatAttachment
import com.melvinia.beacon.internal.chat.model.ChatAttachmentStatus
import com.melvinia.beacon.internal.chat.model.ChatEventApi
import com.melvinia.beacon.internal.chat.model.ChatEventStatus
import com.melvinia.beacon.internal.chat.model.ChatEventType
import com.melvinia.beacon.internal.chat.model.Mapper
import timber.log.Timber

internal class ChatEventRepository(
    private val chatApiClient: ChatApi,
    private val chatDatastore: ChatStorage,
    private val eventDao: EventDao,
    private val attachmentDao: ChatDao,
    private val unfurledMediaDao: UnfurledMediaDao,
    private val userRepository: UserDbStore,
    private val mapper: Mapper
) {

    fun countPendingMessages() = eventDao.countByTypeAndStatus(
        ChatEventType.message,
        ChatEventStatus.received,
        ChatEventStatus.sent,
        1L
    )

    /**
     * The event is rebuilt with its author from the database and sent down the same upload path,
     * so a second failure marks it failed again.
     */
    suspend fun retryEvent(id: String) {
        val event = eventDao.getEventWithAuthor(id)
        uploadEvent(mapper.mapToApi(event))
    }

    /**
     * Called after attachment or media rows are written, so the parent event's date moves to the
     * current UTC time.
     */
    fun touchEvent(eventId: String) {
        eventDao.updateDate(
            id = eventId,
            date = nowUTC()
        )
    }

    private fun saveAttachments(api: ChatEventApi) {
        val attachments = api.attachments
        if (!attachments.isNullOrEmpty()) {
            attachments
                .map { mapper.mapToDb(api.id, it) }
                .forEach { attachmentDao.insert(it) }
            // The date is refreshed only when at least one attachment was inserted; a null or
            // empty list leaves the event row as mapped.
            touchEvent(api.id)
        }
    }

    fun saveEvent(event: ChatEventApi, status: ChatEventStatus) {
        // A null author skips the user store, and the event row is still written.
        event.author?.let {
            userRepository.saveUser(it)
        }

        val eventDb = mapper.mapToDb(event, status)
        eventDao.insertOrUpdate(eventDb)
        // Typing events store only the event row; their attachments and unfurled media are never
        // persisted.
        if (!event.isTypingEvent) {
            saveAttachments(event)
            event.unfurledMedia?.let {
                if (it.isNotEmpty()) {
                    Timber.d("saving unfurledMedia contains " + it.size)
                    val insertMedia =
                        it.map {
                            mapper.mapToDb(
                                eventId = event.id,
                                unfurledMedia = it
                            )
                        }

                    insertMedia.forEach {
                        unfurledMediaDao.upsert(it)
                    }
                    // As with attachments, the date is refreshed only when the media list was
                    // non-empty.
                    touchEvent(event.id)
                }
            }
        }
    }

    suspend fun syncEvents() {

        chatApiClient.getUser()
    }

    fun replaceEvent(api: ChatEventApi, status: ChatEventStatus, oldId: String) {
        val eventDb = mapper.mapToDb(api, status)
        // The stored row is located by clientEventId equal to oldId and takes the server's id,
        // body, date, type and status; replace is always passed as true.
        eventDao.updateEvent(
            id = eventDb.id,
            body = eventDb.body,
            date = eventDb.createdAt,
            type = eventDb.type,
            status = eventDb.status,
            clientEventId = oldId,
            replace = true
        )
        saveAttachments(api)
    }

    /**
     * Add an event locally while waiting for the server's response. Will also upload the event
     * when its status is toUpload or failed
     */
    suspend fun sendEvent(event: ChatEventApi, status: ChatEventStatus) {
        saveEvent(event, status)
        // Any other status only stores the event locally and makes no network call.
        when (status) {
            ChatEventStatus.toUpload,
            ChatEventStatus.failed -> uploadEvent(event)
            else -> Unit
        }
    }

    suspend fun uploadEvent(event: ChatEventApi) {
        try {
            // With no attachments the body is posted with an empty attachment list and the local
            // row is marked sent; the returned remote event is not stored.
            if (event.attachments.isNullOrEmpty()) {
                val chatId = chatDatastore.getChatId()
                val remoteEvent = chatApiClient.addMessage(
                    chatId = chatId,
                    eventId = event.id,
                    body = event.body,
                    attachments = emptyList()
                )
                eventDao.updateStatus(id = event.id, status = ChatEventStatus.sent)
            } else {
                // Only the first attachment is handed to uploadAttachment; the rest of the list is
                // not uploaded here.
                uploadAttachment(event.id, event.attachments.first())
            }
        } catch (t: Throwable) {
            eventDao.updateStatus(id = event.id, status = ChatEventStatus.failed)
            throw t
        }
    }

    suspend fun uploadAttachment(eventId: String, attachment: ChatAttachment) {
        val chatId = chatDatastore.getChatId()
        val entity = chatApiClient.uploadAttachment(chatId, attachment)
        // Both local rows are removed before the server entity is saved as sent, so the local
        // placeholder does not remain beside the server copy.
        attachmentDao.deleteEvent(attachment.id)
        eventDao.deleteById(eventId)
        saveEvent(entity, ChatEventStatus.sent)
        // The server's first attachment keeps the local file URI and is marked Finished; nothing
        // is updated when the entity has no attachments.
        entity.attachments?.first()?.let {
            attachmentDao.updateAttachment(it.id, attachment.localUri, ChatAttachmentStatus.Finished)
        }
    }

    suspend fun fetchEvent(eventId: String) {
        val event = chatApiClient.getChatEvent(eventId)
        saveEvent(event, ChatEventStatus.received)
    }

    suspend fun fetchEvents(): List<ChatEventApi> {
        return chatApiClient.getChatEvents()
    }

    fun deleteEvent(id: String) {
        eventDao.deleteById(id)
    }

    fun clearEvents() {
        eventDao.deleteAll()
    }

    fun hasEvent(id: String): Boolean {
        // True for a count of one or more matching rows, false for zero.
        return eventDao.countById(id) > 0
    }

    fun getEventsAwaitingChat(): List<ChatEventDB> {
        return eventDao.getEventsByStatus(ChatEventStatus.waitingChatCreation)
    }

    fun getSubjectEvent(): ChatEventDB? {
        // Several subject events may be stored; only the first is returned, or null when there are
        // none.
        return eventDao.getEventsByStatus(ChatEventStatus.subject).firstOrNull()
    }

    fun observeEvents(): LiveData<List<EventDao.EventFull>> =
        eventDao.getEventsLiveData().getDistinct()

    fun updateEventTimestamp(eventId: String, timestamp: Long): Int {
        return eventDao.updateTimestamp(eventId, timestamp)
    }
}
