/*
 * Formats and parses ThreeTen offset date-times as ISO-8601 offset strings, taking the current
 * time in UTC.
 */
package com.melvinia.beacon.internal.chat.extensions

import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneOffset
import org.threeten.bp.format.DateTimeFormatter

internal fun OffsetDateTime.formatToApi(): String {
  return DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(this)
}

internal fun nowUTC(): OffsetDateTime =
  OffsetDateTime.now(ZoneOffset.UTC)

internal fun nowUTCFormattedToApi(): String = nowUTC().formatToApi()

internal fun String.parseToOffsetDateTime(): OffsetDateTime {
  // A blank string maps to OffsetDateTime.MIN instead of failing, but other malformed text makes
  // parse throw.
  return if (this.isBlank()) {
    OffsetDateTime.MIN
  } else {
    OffsetDateTime.parse(this)
  }
}
