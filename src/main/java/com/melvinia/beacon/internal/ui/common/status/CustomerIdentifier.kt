/*
 * Identifies the stored user with the API, returning false without a call when no email is stored
 * or the store's flag says not to identify. Otherwise it returns whether the server reports that
 * the customer exists.
 */
package com.melvinia.beacon.internal.ui.common.status

import com.melvinia.beacon.BeaconDataStore
import com.melvinia.beacon.internal.core.data.SharedPreferencesBeaconStore
import com.melvinia.beacon.internal.ui.api.BeaconApi
import timber.log.Timber

internal class CustomerIdentifier(
    private val datastore: BeaconDataStore,
    private val apiClient: BeaconApi
) {

    suspend fun identifyCustomer(): Boolean {
        if (!(datastore as SharedPreferencesBeaconStore).hasEmail()) return false
        if (!(datastore as SharedPreferencesBeaconStore).shouldIdentifyCustomer()) return false

        val user = (datastore as SharedPreferencesBeaconStore).getUser()
        return try {
            val status = apiClient.identifyCustomer(user)
            (datastore as SharedPreferencesBeaconStore).setShouldIdentifyCustomer(!status.customerExists())
            status.customerExists()
        } catch (error: RuntimeException) {
            Timber.e(error, "Error updating Identify Customer")
            false
        }
    }
}
