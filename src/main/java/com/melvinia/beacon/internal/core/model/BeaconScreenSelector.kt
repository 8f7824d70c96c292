/*
 * Names a Beacon screen plus its string arguments, rejecting at construction an article or search
 * screen whose first argument is missing or empty.
 */
package com.melvinia.beacon.internal.core.model

import com.melvinia.beacon.BeaconException
import com.melvinia.beacon.model.BeaconScreens
import java.io.Serializable

data class BeaconScreenSelector(
    val screen: BeaconScreens = BeaconScreens.DEFAULT,
    val args: List<String> = emptyList()
) : Serializable {

    /**
     * Runs on every construction, including copy(), so an invalid selector cannot exist; only the
     * first argument is checked, so extra entries pass unchecked.
     */
    init {
        when (screen) {
            BeaconScreens.ARTICLE_SCREEN -> {
                if (args.isEmpty() || args[0].isEmpty()) {
                    throw BeaconException("You cannot open an article screen without adding an article id")
                }
            }
            BeaconScreens.SEARCH_SCREEN -> {
                if (args.isEmpty() || args[0].isEmpty()) {
                    throw BeaconException("You cannot open a search screen without adding a search term")
                }
            }
            else -> {
            }
        }
    }

    companion object {
        /**
         * Passes validation because the DEFAULT screen takes the else branch.
         */
        fun default(): BeaconScreenSelector {
            return BeaconScreenSelector(BeaconScreens.DEFAULT, ArrayList())
        }
    }
}
