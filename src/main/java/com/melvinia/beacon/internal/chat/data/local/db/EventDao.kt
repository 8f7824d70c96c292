package com.melvinia.beacon.internal.chat.data.local.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Embedded
import androidx.room.Relation
import com.melvinia.beacon.internal.chat.model.ChatEventStatus
import com.melvinia.beacon.internal.chat.model.ChatEventType
import org.threeten.bp.OffsetDateTime

/**
 * The methods ChatEventDaoImpl implements; the SQL each runs is in its statement classes.
 */
@Dao
internal interface EventDao {

    fun insert(event: ChatEventDB)

    fun update(event: ChatEventDB)

    /**
     * Inserts the event, or updates it when the insert hits a constraint (the row exists).
     */
    fun insertOrUpdate(event: ChatEventDB)

    fun countByTypeAndStatus(type: ChatEventType, status: ChatEventStatus, otherStatus: ChatEventStatus, authorId: Long): Int

    fun countById(id: String): Int

    fun getEventsByStatus(status: ChatEventStatus): List<ChatEventDB>

    fun getEventsLiveData(): LiveData<List<EventFull>>

    fun getEventWithAuthor(id: String): EventFull

    fun updateTimestamp(id: String, timestamp: Long): Int

    fun updateStatus(id: String, status: ChatEventStatus): Int

    fun updateDate(id: String, date: OffsetDateTime)

    /**
     * Gives the row found by clientEventId the id and fields of the server's event.
     */
    fun updateEvent(id: String, body: String?, date: OffsetDateTime, type: ChatEventType, status: ChatEventStatus, clientEventId: String, replace: Boolean)

    fun deleteById(id: String)

    fun deleteAll()

    // Event row with its author, plus the related attachments and unfurled media
    data class EventFull(
        @Embedded
        val event: ChatEventDB,

        @Embedded(prefix = "user_")
        val author: UserEntity
    ) {
        /**
         * Both relations match each child's event_id to the event's id. The author's columns carry
         * the user_ prefix so they do not clash with the event's columns.
         */
        @Relation(parentColumn = "id", entityColumn = "event_id")
        lateinit var attachments: List<AttachmentEntity>

        @Relation(parentColumn = "id", entityColumn = "event_id")
        lateinit var unfurledMedia: List<UnfurledMediaEntity>
    }
}
