package com.melvinia.beacon.internal.ui.model

import com.melvinia.beacon.internal.core.model.BeaconCustomFieldValue

internal data class BeaconCustomFieldApi(
    val items: List<BeaconCustomField>
)

/**
 * The names are the values the fields endpoint sends.
 */
internal enum class BeaconCustomFieldType {
    singleline,
    multiline,
    dropdown,
    number,
    date
}

internal data class BeaconCustomFieldOption(
    val id: Int,
    val label: String
)

/**
 * The value of a custom field nobody filled in.
 */
internal fun emptyCustomFieldValue(): BeaconCustomFieldValue = BeaconCustomFieldValue(-1, "")
