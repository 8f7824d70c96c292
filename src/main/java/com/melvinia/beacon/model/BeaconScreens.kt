package com.melvinia.beacon.model

/**
 * The screens a BeaconScreenSelector can open.
 */
enum class BeaconScreens {
    DEFAULT,
    SEARCH_SCREEN,
    ARTICLE_SCREEN,
    CONTACT_FORM_SCREEN,
    PREVIOUS_MESSAGES,
    CHAT
}
