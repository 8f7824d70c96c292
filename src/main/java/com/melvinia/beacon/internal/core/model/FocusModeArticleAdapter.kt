/*
 * Moshi adapter that converts FocusMode to and from its JSON string form. The companion constants
 * are the only strings written out, and the same constants are matched when reading, so a value
 * survives a round trip unchanged.
 */
package com.melvinia.beacon.internal.core.model

import com.melvinia.beacon.model.FocusMode

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

internal class FocusModeArticleAdapter {

    /**
     * Reading never fails: any string other than the three constants, including an empty one,
     * becomes NEUTRAL.
     */
    @FromJson
    fun fromJson(json: String) = when (json) {
        selfServiceJSON -> FocusMode.SELF_SERVICE
        neutralJSON -> FocusMode.NEUTRAL
        askFirstJSON -> FocusMode.ASK_FIRST
        else -> FocusMode.NEUTRAL
    }

    @ToJson
    fun toJson(focusMode: FocusMode) = when (focusMode) {
        FocusMode.SELF_SERVICE -> selfServiceJSON
        FocusMode.NEUTRAL -> neutralJSON
        FocusMode.ASK_FIRST -> askFirstJSON
    }

    companion object {
        const val selfServiceJSON = "selfService"
        const val neutralJSON = "neutral"
        const val askFirstJSON = "askFirst"
    }
}
