/*
 * Pairs one page of threads with its paging information.
 */
package com.melvinia.beacon.internal.ui.model

import com.melvinia.beacon.internal.core.model.BeaconPaging

internal data class BeaconConversationThreadsApi(
    val items: List<BeaconConversationThread>,
    val paging: BeaconPaging,
)
