/*
 * Subclasses FileProvider unchanged and exposes a fixed authority suffix through a static
 * companion method.
 */
package com.melvinia.beacon.internal.ui.common

import androidx.core.content.FileProvider

internal class BeaconFileProvider : FileProvider() {

    companion object {
        @JvmStatic
        fun authoritySuffix(): String {
            return ".hs.beacon.attachmentsProvider"
        }
    }
}
