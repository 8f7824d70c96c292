/*
 * Formats an ISO-8601 instant string as a short age measured against the current UTC time. Dates
 * from an earlier year show month, day and year, and those more than seven days old show month and
 * day. Otherwise the age is whole days, hours or minutes, or else the caller's text.
 */
package com.melvinia.beacon.internal.ui.extensions

import org.threeten.bp.Clock
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneOffset
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.temporal.ChronoUnit.DAYS
import org.threeten.bp.temporal.ChronoUnit.HOURS
import org.threeten.bp.temporal.ChronoUnit.MINUTES

private const val SHORT_DATE_PATTERN = "MMM d"
private const val SHORT_YEAR_DATE_PATTERN = "MMM d, yyyy"

/**
 * Built once and shared; DateTimeFormatter is immutable and thread-safe.
 */
private val shortDateFormatter = DateTimeFormatter.ofPattern(SHORT_DATE_PATTERN)
private val shortYearDateFormatter = DateTimeFormatter.ofPattern(SHORT_YEAR_DATE_PATTERN)

fun Int.isMoreThanOne() = this > 1

fun Int.isZero() = this == 0

fun String.relativeTime(justNowText: String): String {
    // Throws DateTimeParseException for text that is not an ISO-8601 instant.
    val date = Instant.parse(this)
    val historicDate = LocalDateTime.ofInstant(date, ZoneOffset.UTC)
    val now = LocalDateTime.now(Clock.systemUTC())

    when {
        // Dates from an earlier year than now get the pattern that includes the year.
        historicDate.year < now.year -> return historicDate.format(shortYearDateFormatter)
        else -> {
            // Counts whole units, truncating; 47 hours gives 1 and "1d", while exactly 7 days
            // still gives "7d".
            val days = DAYS.between(historicDate, now)
            if (days > 7) {
                return historicDate.format(shortDateFormatter)
            } else if (days > 0) {
                return "${days}d"
            }

            val hours = HOURS.between(historicDate, now)
            if (hours > 0) {
                return "${hours}h"
            }

            val minutes = MINUTES.between(historicDate, now)
            if (minutes > 0) {
                return "${minutes}m"
            }

            // Future timestamps yield negative counts and also end up here.
            return justNowText
        }
    }
}
