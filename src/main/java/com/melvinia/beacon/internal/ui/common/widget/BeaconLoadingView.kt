/*
 * Fills itself with the loading layout once XML inflation of this view finishes, then tints that
 * layout's progress bar with colours fetched through getKoin().
 */
package com.melvinia.beacon.internal.ui.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.ProgressBar
import app.chat.inject.AppHelpers
import com.melvinia.beacon.internal.ui.common.BeaconColours
import com.melvinia.beacon.internal.ui.extensions.applyBeaconColor
import com.melvinia.beacon.ui.R

internal class BeaconLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), AppHelpers {

    // The colours are resolved only on first use
    private val colours: BeaconColours by
        lazy<BeaconColours> { getKoin().get(BeaconColours::class, null, null) }

    override fun onFinishInflate() {
        super.onFinishInflate()
        inflate(context, R.layout.hs_beacon_view_loading, this)
        // Skipped in the layout editor's preview, so there the colours are never resolved and the
        // progress bar keeps its default look.
        if (!isInEditMode) {
            val progressBar = findViewById<ProgressBar>(R.id.beacon_data_loading_view)
            progressBar.applyBeaconColor(colours)
        }
    }
}
