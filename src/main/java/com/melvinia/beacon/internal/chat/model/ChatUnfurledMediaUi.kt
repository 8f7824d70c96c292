/*
 * UI model for an unfurled link preview, passed up to ChatItemUi as an unfurledMedia item with its
 * own id, status and author, flagged as a media attachment but not downloadable.
 */
package com.melvinia.beacon.internal.chat.model

internal data class ChatUnfurledMediaUi(
  val unfurledMediaId: String,
  val unfurledMediaStatus: ChatEventStatus,
  val unfurledMediaAuthorUi: AuthorUi,
  val url: String,
  val unfurlMediaType: String,
  val title: String,
  val description: String,
  val thumbnailUrl: String,
  val mime: String,
  val html: String,
) : ChatItemUi(
  unfurledMediaId,
  ChatEventType.unfurledMedia,
  unfurledMediaStatus,
  unfurledMediaAuthorUi,
  isDownloadable = false,
  isMediaAttachment = true
)
