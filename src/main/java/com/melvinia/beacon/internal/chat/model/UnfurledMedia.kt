package com.melvinia.beacon.internal.chat.model

/**
 * Carries seven string fields describing linked media; none is nullable and none has a default.
 */
data class UnfurledMedia(
  val url: String,
  val type: String,
  val title: String,
  val description: String,
  val thumbnail_url: String,
  val mime: String,
  val html: String
)
