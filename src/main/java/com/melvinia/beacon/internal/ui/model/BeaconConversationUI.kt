/*
 * Groups a conversation's subject, thread info and threads with draft and more-threads flags.
 */
package com.melvinia.beacon.internal.ui.model

internal data class BeaconConversationUI(
    val subject: String,
    val threadInfo: BeaconThreadInfo,
    val threads: List<BeaconThreadUI>,
    val hasDraft: Boolean,
    val hasMoreThreads: Boolean,
)
