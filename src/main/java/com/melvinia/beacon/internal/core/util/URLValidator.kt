/*
 * Checks URL syntax through Android's URLUtil, without any network access.
 */
package com.melvinia.beacon.internal.core.util

import android.webkit.URLUtil

internal class URLValidator : ValidatesUrlContract {
    override fun isUrlValid(url: String): Boolean = URLUtil.isValidUrl(url)
}
