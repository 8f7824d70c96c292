package com.melvinia.beacon.internal.chat.model

/**
 * Author record whose id and text fields may be null; type defaults to AuthorType.unknown.
 */
internal data class UserApi(
  val id: Long?,
  val type: AuthorType = AuthorType.unknown,
  val displayName: String?,
  val initials: String?,
  val photo: String?
)
