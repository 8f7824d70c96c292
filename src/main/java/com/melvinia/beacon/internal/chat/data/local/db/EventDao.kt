package com.melvinia.beacon.internal.chat.data.local.db

import androidx.room.Dao
import androidx.room.Embedded
import androidx.room.Relation

@Dao
internal interface EventDao {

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
        lateinit var messages: List<UnfurledMediaEntity>
    }
}
