/*
 * Shows one participant's avatar as a bordered image loaded from a URL. If there is no usable
 * image, it falls back either to text initials on a coloured background or to hiding the whole
 * view. The constructor reads border colour, border width and initials text size from XML
 * attributes, and onFinishInflate applies them to the child views once they exist. renderOrHide
 * and renderOrInitials pick the fallback. Both send a non-blank URL through render, whose
 * load-failure callback runs that fallback.
 */
package com.melvinia.beacon.internal.ui.common.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.RelativeLayout
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import app.chat.inject.AppHelpers
import com.melvinia.beacon.internal.ui.common.BeaconColours
import com.melvinia.beacon.internal.ui.common.ThemeColours
import com.melvinia.beacon.internal.ui.extensions.hide
import com.melvinia.beacon.internal.ui.extensions.loadAvatarImage
import com.melvinia.beacon.internal.ui.extensions.show
import com.melvinia.beacon.ui.R
import kotlinx.android.synthetic.main.hs_beacon_view_participant_avatar.view.*
import org.koin.core.component.inject

internal class ParticipantAvatarView : RelativeLayout, AppHelpers {
    private val colours: BeaconColours by inject()

    /**
     * Kept in fields because the child views do not exist until onFinishInflate; each starts at
     * its default and is replaced by the styled attribute when one is set.
     */
    private var borderColor = DEFAULT_BORDER_COLOR
    private var initialsTextSize = DEFAULT_INTIALS_TEXT_SIZE
    private var borderWidth = 0

    /**
     * Reads no attributes, so a view built in code keeps the defaults: a white border, zero width
     * and initials at 15 pixels.
     */
    constructor(context: Context) : super(context, null)
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)
    @SuppressLint("CustomViewStyleable") constructor(
        context: Context, attrs: AttributeSet, defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        val typedArray = context.obtainStyledAttributes(
            attrs, R.styleable.hs_beacon_AvatarView, defStyleAttr, 0
        )

        borderColor = typedArray.getColor(
            R.styleable.hs_beacon_AvatarView_hs_beacon_border_color, DEFAULT_BORDER_COLOR
        )
        borderWidth = typedArray.getDimensionPixelSize(
            R.styleable.hs_beacon_AvatarView_hs_beacon_border_width, DEFAULT_BORDER_WIDTH
        )
        // Read as pixels and later applied with COMPLEX_UNIT_PX, so the default of 15 means 15 raw
        // pixels rather than 15sp.
        initialsTextSize = typedArray.getDimensionPixelSize(
            R.styleable.hs_beacon_AvatarView_hs_beacon_initials_text_size,
            DEFAULT_INTIALS_TEXT_SIZE
        )
        typedArray.recycle()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // The child views are inflated into this layout here, so avatarImage and avatarInitials
        // can only be used from this point on.
        inflate(context, R.layout.hs_beacon_view_participant_avatar, this)

        avatarImage.borderColor = borderColor
        avatarImage.borderWidth = borderWidth

        avatarInitials.setTextSize(
            TypedValue.COMPLEX_UNIT_PX, initialsTextSize.toFloat()
        )
    }

    private fun render(imageUrl: String?, fallback: () -> Unit) {
        // Initials stay hidden while the image loads and after it succeeds; they come back only if
        // the fallback shows them.
        avatarInitials.hide()

        avatarImage.loadAvatarImage(imageUrl, object : DrawableImageViewTarget(avatarImage) {
            override fun onResourceReady(
                resource: Drawable, transition: Transition<in Drawable>?
            ) {
                super.onResourceReady(resource, transition)
                avatarInitials.hide()
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                fallback()
            }
        })
    }

    private fun renderNoImageOrInitials() {
        hide()
    }

    fun renderInitials(initials: String) {
        avatarInitials.show()
        avatarInitials.text = initials
        avatarInitials.setTextColor((colours as ThemeColours).textColor)
        // A solid fill of the theme's primary colour, drawn as the background behind the initials
        // text.
        avatarImage.setImageDrawable(ColorDrawable((colours as ThemeColours).primaryColor))
    }

    fun renderOrHide(imageUrl: String?) {
        if (imageUrl.isNullOrBlank()) {
            renderNoImageOrInitials()
        } else {
            render(imageUrl) { renderNoImageOrInitials() }
        }
    }

    /**
     * No URL and blank initials hide the view. With initials "AB", a null URL shows AB, and so
     * does a failed load of a given URL.
     */
    fun renderOrInitials(initials: String, imageUrl: String?) {
        if (imageUrl.isNullOrBlank()) {
            if (initials.isBlank()) {
                renderNoImageOrInitials()
            } else {
                renderInitials(initials)
            }
        } else {
            render(imageUrl) { renderInitials(initials) }
        }
    }

    companion object {
        private const val DEFAULT_BORDER_COLOR = Color.WHITE
        private const val DEFAULT_BORDER_WIDTH = 0
        private const val DEFAULT_INTIALS_TEXT_SIZE = 15
    }
}
