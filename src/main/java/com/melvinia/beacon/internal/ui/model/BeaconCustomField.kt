/*
 * Custom field definition; only hidden is mutable, and it defaults to false.
 */
package com.melvinia.beacon.internal.ui.model

internal data class BeaconCustomField(
    val id: Int,
    val required: Boolean,
    var hidden: Boolean = false,
    val type: BeaconCustomFieldType,
    val name: String,
    val options: List<BeaconCustomFieldOption>?,
) {
    /**
     * True only when the map holds a non-blank value under id, so id 5 with {5: " "} gives false.
     */
    fun isValidPrefilledValue(prefilledCustomFieldValues: Map<Int, String>): Boolean =
        prefilledCustomFieldValues.containsKey(id) and
            (prefilledCustomFieldValues[id]?.isNotBlank() ?: false)
}
