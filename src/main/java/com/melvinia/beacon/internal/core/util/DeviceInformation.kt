package com.melvinia.beacon.internal.core.util

import android.os.Build

/** The device facts sent in the User-Agent header. */
interface DeviceInformation {
    fun brand(): String
    fun model(): String
    fun osVersion(): String
}

class AndroidDeviceInformation : DeviceInformation {
    override fun brand(): String = Build.BRAND
    override fun model(): String = Build.MODEL
    override fun osVersion(): String = Build.VERSION.RELEASE
}
