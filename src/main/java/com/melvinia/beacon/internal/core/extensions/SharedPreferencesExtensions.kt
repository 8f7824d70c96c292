/*
 * Reads a stored string, giving an empty string when the key is absent or null.
 */
package com.melvinia.beacon.internal.core.extensions

import android.content.SharedPreferences

internal fun SharedPreferences.getStringOrEmpty(key: String) = getString(key, "") ?: ""
