/*
 * Models the load states a screen can be in, as singleton objects plus error states that carry a
 * throwable.
 */
package app.beacon.ui.mvi

import com.melvinia.beacon.BeaconException
import timber.log.Timber

interface ResourceState {

    object InitialState : ResourceState

    object LoadingState : ResourceState

    object EmptyState : ResourceState

    object ContentState : ResourceState

    open class ErrorState(val error: Throwable) : ResourceState {

        init {
            // Logs at construction, so every instance, subclasses included, writes one warning.
            Timber.w(error)
        }

        val isBeaconError: Boolean
            get() = error is BeaconException
    }

    class UnknownErrorState(error: Throwable) : ErrorState(error)
}
