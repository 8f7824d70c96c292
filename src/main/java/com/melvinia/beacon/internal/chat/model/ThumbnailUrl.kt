package com.melvinia.beacon.internal.chat.model

/**
 * Holds three size variants of a URL string, each defaulting to an empty string.
 */
data class ThumbnailUrl(
  val small: String = "",
  val med: String = "",
  val large: String = ""
)
