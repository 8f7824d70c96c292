/*
 * Action requesting a beacon, identified by a signature and the screen selector to show.
 */
package app.beacon.ui.intent

import app.beacon.ui.mvi.Action
import com.melvinia.beacon.internal.core.model.BeaconScreenSelector

sealed class BeaconRequest: Action {

    data class GetBeacon(val signature: String, val screenSelector: BeaconScreenSelector): BeaconRequest()

}
