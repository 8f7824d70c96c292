/*
 * Swaps the background between the default button drawable and a flat disabled colour without
 * calling the superclass, so the view's enabled state and click handling stay unchanged.
 */
package com.melvinia.beacon.internal.ui.common.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import com.melvinia.beacon.ui.R

internal class ClickableDisabledButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatButton(context, attrs, defStyleAttr) {

    override fun setEnabled(enabled: Boolean) {
        if (enabled) {
            setBackgroundResource(R.drawable.hs_beacon_button_default)
        } else {
            setBackgroundColor(
                resources.getColor(R.color.hs_beacon_button_disabled_bg)
            )
        }
    }
}
