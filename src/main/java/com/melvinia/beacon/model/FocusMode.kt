package com.melvinia.beacon.model

/**
 * How Home weighs articles against the ask options when both are enabled.
 */
enum class FocusMode {
    NEUTRAL,
    SELF_SERVICE,
    ASK_FIRST
}
