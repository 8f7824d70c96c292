/*
 * Pairs a list of conversation previews with its paging information.
 */
package com.melvinia.beacon.internal.ui.model

import com.melvinia.beacon.internal.core.model.BeaconPaging

internal data class BeaconConversationsApi(
    val items: List<BeaconConversationPreview>,
    val paging: BeaconPaging,
)
