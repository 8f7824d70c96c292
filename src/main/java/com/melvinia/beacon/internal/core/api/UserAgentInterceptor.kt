/*
 * Builds a User-Agent header for each request, shaped like "appId Android/versionName (brand;
 * model; Android osVersion) companyName". It replaces any User-Agent already present. The company
 * name comes from the beacon config and is reduced to ASCII.
 */
package com.melvinia.beacon.internal.core.api

import com.melvinia.beacon.BeaconDataStore
import com.melvinia.beacon.internal.core.data.SharedPreferencesBeaconStore
import com.melvinia.beacon.internal.core.util.ApplicationInformation
import com.melvinia.beacon.internal.core.util.DeviceInformation

import java.io.IOException
import java.text.Normalizer

import okhttp3.Interceptor
import okhttp3.Response

class UserAgentInterceptor(
    private val datastore: BeaconDataStore,
    deviceInformation: DeviceInformation,
    applicationInformation: ApplicationInformation
) : Interceptor {
    /**
     * This part is computed once when the interceptor is constructed, while appId and the company
     * name are read on every request.
     */
    private val userAgentDeviceInfo = "Android/${applicationInformation.versionName()} (${deviceInformation.brand()}; ${deviceInformation.model()}; Android ${deviceInformation.osVersion()})"

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain?): Response {
        if (chain == null) {
            throw RuntimeException("Interceptor.chain is null")
        }
        val request = chain.request()

        val companyName = createAsciiCompanyName()
        val userAgentHeader = "${(datastore as SharedPreferencesBeaconStore).appId} $userAgentDeviceInfo $companyName"

        val modifiedRequest = request
            .newBuilder()
            .header(userAgentKey, userAgentHeader)
            .build()
        return chain.proceed(modifiedRequest)
    }

    @Throws(IOException::class)
    private fun createAsciiCompanyName(): String {
        // A null company name leaves this empty, so the header then ends with a trailing space.
        var string = ""
        (datastore as SharedPreferencesBeaconStore).beaconConfig
            .companyName
            ?.let {
                // NFD splits accented letters into a base letter plus a combining mark, and the
                // regex then drops every non-ASCII character, so "Café" becomes "Cafe".
                val normalizedString = Normalizer.normalize(
                    it,
                    Normalizer.Form.NFD
                )
                val pattern = "[^\\x00-\\x7F]"
                string = normalizedString.replace(pattern.toRegex(), "")
            }
        return string
    }

    companion object {
        const val userAgentKey = "User-Agent"
    }
}
