/*
 * Flattens stored events, in their given order, into UI items by passing each event and its two
 * neighbours to the mapper.
 */
@file:JvmName("UiModelsKt")

package com.melvinia.beacon.internal.chat.model

import com.melvinia.beacon.internal.chat.data.local.db.EventDao

internal fun convertToChatEventUis(events: List<EventDao.EventFull>, mapper: Mapper): List<ChatItemUi> {
  val uis = ArrayList<ChatItemUi>()
  if (events.isNotEmpty()) {
    // each event is mapped together with its neighbours
    events.forEachIndexed { index, event ->
      val prevEvent = if (index == 0) null else events[index - 1]
      // The first event gets null as its previous neighbour and the last gets null as its next, so
      // a single event gets null for both.
      val nextEvent = if (index + 1 < events.size) events[index + 1] else null
      uis.addAll(mapper.mapToUi(prevEvent, nextEvent, event))
    }
  }
  return uis
}
