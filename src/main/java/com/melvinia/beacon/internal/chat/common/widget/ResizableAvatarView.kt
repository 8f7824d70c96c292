package com.melvinia.beacon.internal.chat.common.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.RelativeLayout
import androidx.core.content.withStyledAttributes
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.chat.inject.AppHelpers
import com.melvinia.beacon.internal.ui.common.BeaconColours
import com.melvinia.beacon.internal.ui.common.ThemeColours
import com.melvinia.beacon.internal.ui.extensions.loadAvatarImage
import com.melvinia.beacon.ui.R
import kotlinx.android.synthetic.main.hs_beacon_view_resizable_avatar.view.avatarImage
import kotlinx.android.synthetic.main.hs_beacon_view_resizable_avatar.view.avatarInitials
import org.koin.core.component.inject

/**
 * Displays an avatar as either initials or an image loaded from a URL.
 */
internal class ResizableAvatarView : RelativeLayout, AppHelpers {

    // The graph binds the colours as BeaconColours (a ThemeColours), as AgentsHeaderView reads them.
    private val avatarColors: ThemeColours by lazy { getKoin().get<BeaconColours>(BeaconColours::class, null, null) as ThemeColours }

    /**
     * -1 is the colour int 0xFFFFFFFF (opaque white); it and a zero width stay in place when the
     * styled attributes do not set them.
     */
    private var borderColor = -1
    private var borderWidth = 0

    /**
     * This constructor reads no styled attributes, so the border always keeps its defaults.
     */
    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    @SuppressLint("CustomViewStyleable")
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        context.withStyledAttributes(
            set = attrs,
            attrs = R.styleable.hs_beacon_AvatarView,
            defStyleAttr = defStyleAttr
        ) {
            // The current field values are passed as fallbacks, so attributes left unset keep the
            // defaults.
            borderColor = getColor(R.styleable.hs_beacon_AvatarView_hs_beacon_border_color, borderColor)
            borderWidth = getDimensionPixelSize(R.styleable.hs_beacon_AvatarView_hs_beacon_border_width, borderWidth)
        }
    }

    fun hide() {
        this.isVisible = false
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The child views exist only after this inflate, so the border read in the constructor can
        // only be applied here.
        inflate(context, R.layout.hs_beacon_view_resizable_avatar, this)

        avatarImage.borderColor = borderColor
        avatarImage.setBorderWidth(borderWidth)

        gravity = Gravity.CENTER

        // Applies the theme's primary colour to the avatar image
        avatarImage.circleBackgroundColor = avatarColors.primaryColor
    }

    fun showInitials(initials: String) {
        avatarInitials.isVisible = true
        avatarInitials.text = initials
        avatarInitials.setTextColor(avatarColors.textColor)

        // Clears any image from an earlier load so it does not stay behind the initials.
        avatarImage.setImageResource(android.R.color.transparent)
        avatarImage.setCircleBackgroundColorResource(android.R.color.transparent)
    }

    private fun loadImage(url: String, onLoadFailure: () -> Unit) {
        // Initials are hidden before the load starts; on failure, the callback decides what
        // replaces the image.
        avatarInitials.isGone = true

        avatarImage.loadAvatarImage(
            url,
            AvatarImageRequestListener(this, onLoadFailure, avatarImage)
        )
    }

    /**
     * Sets the avatar for the view.
     * @param initials The initials to display as a fallback.
     * @param url The URL for the avatar image. If blank or null, the initials are displayed,
     * or the view is hidden when they are blank too.
     */
    fun setAvatar(initials: String, url: String?) {
        // A URL takes precedence over initials. If the load fails, showInitials runs with whatever
        // initials were passed.
        if (!url.isNullOrBlank()) {
            loadImage(
                url = url,
                onLoadFailure = { showInitials(initials) },
            )
        } else if (initials.isNotBlank()) {
            showInitials(initials)
        } else {
            hide()
        }
    }

    /**
     * Sets an image for the view without initials. If the URL is blank or null, the view is hidden.
     * @param url The URL for the image.
     */
    fun setImage(url: String?) {
        if (!url.isNullOrBlank()) {
            loadImage(url = url, onLoadFailure = { hide() })
        } else {
            hide()
        }
    }
}
