package com.melvinia.beacon.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.melvinia.beacon.internal.core.model.BeaconScreenSelector
import com.melvinia.beacon.internal.ui.domain.home.HomeActivity
import com.melvinia.beacon.internal.ui.domain.navigate.CustomNavigateActivity
import com.melvinia.beacon.internal.ui.extensions.getStringExtraOrEmpty
import com.melvinia.beacon.model.BeaconScreens

/**
 * The SDK's public way in: it shows nothing itself, opens the screen its extras select and
 * finishes.
 */
class BeaconActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val signature = intent.getStringExtraOrEmpty(KEY_SIGNATURE)
        val selector = if (intent.hasExtra(KEY_SCREEN_SELECTOR)) {
            intent.getSerializableExtra(KEY_SCREEN_SELECTOR) as BeaconScreenSelector
        } else {
            BeaconScreenSelector.default()
        }
        // Home opens directly, search opens Home with the term; every other screen goes through
        // CustomNavigateActivity, which checks the config first.
        when (selector.screen) {
            BeaconScreens.DEFAULT -> HomeActivity.launch(this)
            BeaconScreens.SEARCH_SCREEN -> HomeActivity.launchWithSearch(this, signature, selector.args[0])
            else -> CustomNavigateActivity.start(this, signature, selector)
        }
        finish()
    }

    companion object {
        const val KEY_SIGNATURE = "com.melvinia.beacon.ui.SIGNATURE"
        const val KEY_SCREEN_SELECTOR = "com.melvinia.beacon.ui.SCREEN_SELECTOR"

        /** Opens the Beacon on its home screen. */
        @JvmStatic
        fun a(context: Context) {
            context.startActivity(Intent(context, BeaconActivity::class.java))
        }
    }
}
