package com.melvinia.beacon.internal.ui.extensions

import k.e.a.a_2
import k.e.a.b.b_2
import k.e.a.d.b_2.DAYS
import k.e.a.d.b_2.HOURS
import k.e.a.d.b_2.MINUTES
import k.e.a.f_2
import k.e.a.h_2
import k.e.a.u

private const val SHORT_DATE_PATTERN = "MMM d"
private const val SHORT_YEAR_DATE_PATTERN = "MMM d, yyyy"

private val shortDateFormatter = b_2.a(SHORT_DATE_PATTERN)
private val shortYearDateFormatter = b_2.a(SHORT_YEAR_DATE_PATTERN)

fun Int.isMoreThanOne() = this > 1

fun Int.isZero() = this == 0

fun String.relativeTime(justNowText: String): String {
    val date = f_2.a(this)
    val historicDate = h_2.a(date, u.d_4)
    val now = h_2.a(a_2.c())

    when {
        // Dates whose g() is below now's g() get the pattern that includes the year.
        historicDate.g() < now.g() -> return historicDate.a(shortYearDateFormatter)
        else -> {
            val days = DAYS.a(historicDate, now)
            // Units are checked largest first: 10 days gives the short date, 3 days gives "3d", 2
            // hours gives "2h", and under a minute gives justNowText.
            if (days > 7) {
                return historicDate.a(shortDateFormatter)
            } else if (days > 0) {
                return "${days}d"
            }

            val hours = HOURS.a(historicDate, now)
            if (hours > 0) {
                return "${hours}h"
            }

            val minutes = MINUTES.a(historicDate, now)
            if (minutes > 0) {
                return "${minutes}m"
            }

            return justNowText
        }
    }
}
