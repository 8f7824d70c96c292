/*
 * Shows an error, misconfiguration or empty-result state as one view made of an image, an optional
 * title, a description and an optional action button. The child views come from a layout that is
 * inflated into this LinearLayout once XML inflation finishes, so the show methods need that step
 * to have run. Each public show method first sets up the button through setCustomAction, then
 * calls updateAndShow, which fills the texts and image and makes the whole view visible.
 */
package com.melvinia.beacon.internal.ui.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import app.beacon.ui.mvi.ResourceState
import app.chat.inject.AppHelpers
import com.melvinia.beacon.internal.ui.common.BeaconColours
import com.melvinia.beacon.internal.ui.common.LocalizedStrings
import com.melvinia.beacon.internal.ui.extensions.show
import com.melvinia.beacon.ui.R
import org.koin.core.component.inject

internal class BeaconErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), AppHelpers {

    /**
     * Koin's inject resolves this lazily on first use, so a matching definition must be registered
     * before any show method runs.
     */
    private val stringResolver: LocalizedStrings by inject()
    private val colours: BeaconColours by inject()

    override fun onFinishInflate() {
        super.onFinishInflate()
        inflate(context, R.layout.hs_beacon_view_error, this)
    }

    /**
     * The button is shown only when a click handler is given; with a null handler it is hidden and
     * the text is ignored.
     */
    private fun setCustomAction(text: String, onClick: (() -> Unit)? = null) {
        onClick?.let {
            findViewById<Button>(R.id.beaconErrorActionButton).apply {
                this.text = text
                visibility = View.VISIBLE
                setOnClickListener { onClick() }
            }
        } ?: run {
            findViewById<Button>(R.id.beaconErrorActionButton).visibility = View.GONE
        }
    }

    private fun setRetry(onRetry: (() -> Unit)? = null) {
        setCustomAction(stringResolver.tryAgain, onRetry)
    }

    /**
     * The title view's visibility depends on whether the title is non-empty, while the description
     * view is always made visible.
     */
    private fun updateAndShow(title: String, description: String, imageRes: Int) {
        findViewById<AppCompatTextView>(R.id.beaconErrorTitle).text = title
        findViewById<AppCompatTextView>(R.id.beaconErrorTitle).show(title.isNotEmpty())
        findViewById<AppCompatTextView>(R.id.beaconErrorDescription).apply {
            text = description
            visibility = View.VISIBLE
        }
        findViewById<ImageView>(R.id.beaconErrorImage).setImageResource(imageRes)
        visibility = View.VISIBLE
    }

    /**
     * Passes an empty title, and the description is the message LocalizedStrings maps from the
     * wrapped error.
     */
    fun showError(error: ResourceState.ErrorState, onRetry: (() -> Unit)? = null) {
        setCustomAction(stringResolver.tryAgain, onRetry)
        updateAndShow(
            "",
            stringResolver.errorMessageFor(error.error),
            R.drawable.hs_beacon_ic_error
        )
    }

    /**
     * Hides the action button directly, so this state offers no retry.
     */
    fun showMisconfiguredError() {
        findViewById<Button>(R.id.beaconErrorActionButton).visibility = View.GONE
        updateAndShow(
            "",
            stringResolver.errorConfig,
            R.drawable.hs_beacon_ic_config_error
        )
    }

    fun showError(
        title: String,
        description: String,
        onClick: (() -> Unit)? = null
    ) {
        setCustomAction(stringResolver.tryAgain, onClick)
        updateAndShow(
            title,
            description,
            R.drawable.hs_beacon_error_blocks
        )
    }

    /**
     * The action button shows actionButtonText only when onClick is non-null.
     */
    fun showEmpty(
        title: String,
        description: String,
        actionButtonText: String = "",
        onClick: (() -> Unit)? = null
    ) {
        setCustomAction(actionButtonText, onClick)
        updateAndShow(
            title,
            description,
            R.drawable.hs_beacon_ic_search_empty
        )
    }
}
