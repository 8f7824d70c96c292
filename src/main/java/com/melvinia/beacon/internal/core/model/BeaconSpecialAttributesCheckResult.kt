/*
 * Three flags reporting whether the company, job title and avatar URL values each passed
 * validation.
 */
package com.melvinia.beacon.internal.core.model

internal data class BeaconSpecialAttributesCheckResult(
    val isCompanyValid: Boolean,
    val isJobTitleValid: Boolean,
    val isAvatarURLValid: Boolean
)
