package com.melvinia.beacon.internal.core.util

/** The version sent in the User-Agent header. */
interface ApplicationInformation {
    fun versionName(): String
}

/** The SDK's own version, the same release SDKIdentifierInterceptor sends. */
class BeaconSDKApplicationInformation : ApplicationInformation {
    override fun versionName(): String = "2.1.0"
}
