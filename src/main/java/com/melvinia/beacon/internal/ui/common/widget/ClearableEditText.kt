/*
 * Shows a clear icon at the end edge of the field while it has focus and holds text, and empties
 * the field when a touch lands on that icon. Focus changes and text changes both go through
 * showClearIcon, which swaps the end compound drawable and records the result in isClearIconShown.
 * wasClearIconTouched reads that flag, so a hidden icon never reacts to touches. The flag survives
 * view recreation through ClearIconSavedState.
 */
package com.melvinia.beacon.internal.ui.common.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat.getColorStateList
import androidx.core.content.ContextCompat.getDrawable
import androidx.core.view.ViewCompat
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.melvinia.beacon.ui.R

/** [EditText] that can clear its content itself and notify a listener of that action
 *
 * When [EditText] has focus and not empty, it shows clear icon at the end side of the text field.
 * User can tap this icon to clear [EditText] content.
 *
 * When user clears, then client should be notified about it via [OnClearListener]
 */
internal class ClearableEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr),
    TextWatcher {
    companion object {
        private val DEFAULT_CLEAR_ICON_RES_ID =
            R.drawable.hs_beacon_ic_close_dark
    }

    private var clearIconDrawable: Drawable? = null
    private var isClearIconShown: Boolean = false
    var onClearListener: OnClearListener? = null

    /**
     * The callback lets the icon's own invalidations redraw this view; if the resource cannot be
     * loaded the field stays null and showing the icon sets no end drawable.
     */
    init {
        clearIconDrawable =
            getDrawable(context, DEFAULT_CLEAR_ICON_RES_ID)
                ?.apply { callback = this@ClearableEditText }

        applyCurvedCorners()
    }

    override fun afterTextChanged(s: Editable) {
        // NOP
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        // NOP
    }

    /**
     * The icon is updated before the superclass handles the focus change, and losing focus always
     * hides it.
     */
    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        val shouldShowIcon = focused && !text.isNullOrEmpty()
        showClearIcon(shouldShowIcon)
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
    }

    /**
     * Any Parcelable other than a ClearIconSavedState makes the cast throw; the superclass part is
     * restored first, then the saved flag is reapplied so the drawable matches it.
     */
    override fun onRestoreInstanceState(state: Parcelable) {
        val savedState = state as ClearIconSavedState
        super.onRestoreInstanceState(savedState.superState)
        isClearIconShown = savedState.isClearIconShown
        showClearIcon(isClearIconShown)
    }

    override fun onSaveInstanceState(): Parcelable {
        return ClearIconSavedState(super.onSaveInstanceState(), isClearIconShown)
    }

    /**
     * Overrides the TextView text-change hook as well as the TextWatcher method, so it runs on
     * every edit, including programmatic ones; without focus the icon is left as it was.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (hasFocus()) {
            showClearIcon(s.isNotEmpty())
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Setting the text to null leaves the field empty. The icon is then hidden explicitly, so
        // the flag is false even when onTextChanged ran without focus, and the listener hears only
        // after the text is gone. The touch is marked cancelled, is not passed to the superclass
        // and is reported as unhandled.
        return if (wasClearIconTouched(event)) {
            text = null
            event.action = MotionEvent.ACTION_CANCEL
            showClearIcon(false)
            onClearListener?.didClearText()
            false
        } else {
            super.onTouchEvent(event)
        }
    }

    /**
     * Rounds all four corners by the card corner radius and fills with white, replacing whatever
     * background the style set.
     */
    private fun applyCurvedCorners() {
        val radius = resources.getDimension(R.dimen.hs_beacon_card_corner_radius)
        val shapeAppearance = ShapeAppearanceModel()
            .toBuilder()
            .setAllCorners(CornerFamily.ROUNDED, radius)
            .build()
        val fillDrawable = MaterialShapeDrawable(shapeAppearance)
        fillDrawable.fillColor = getColorStateList(context, R.color.hs_beacon_white)

        ViewCompat.setBackground(this, fillDrawable)
    }

    /**
     * Indices 0 to 3 of compoundDrawablesRelative are start, top, end and bottom, so only the end
     * slot changes; showing uses the intrinsic-bounds setter so the icon gets its natural size.
     */
    private fun showClearIcon(willShow: Boolean) {
        if (willShow) {
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                compoundDrawablesRelative[0],
                compoundDrawablesRelative[1],
                clearIconDrawable,
                compoundDrawablesRelative[3]
            )
        } else {
            setCompoundDrawablesRelative(
                compoundDrawablesRelative[0],
                compoundDrawablesRelative[1],
                null,
                compoundDrawablesRelative[3]
            )
        }
        isClearIconShown = willShow
    }

    /**
     * compoundPaddingEnd covers the end padding, the icon and its padding. In a left-to-right layout
     * with width 400 and compoundPaddingEnd 60, any x of 340 or more counts; in a right-to-left
     * layout, any x below 60 counts. Touches are ignored while the icon is hidden.
     */
    private fun wasClearIconTouched(event: MotionEvent): Boolean {
        val xWithoutPadding = event.x.toInt()
        val isRtl = layoutDirection == View.LAYOUT_DIRECTION_RTL
        return isClearIconShown && (if (isRtl) xWithoutPadding < compoundPaddingEnd
        else xWithoutPadding >= width - compoundPaddingEnd)
    }

    interface OnClearListener {
        fun didClearText()
    }

    /**
     * The flag is written after the superclass data as one byte, 1 or 0, and the Parcel
     * constructor reads it back in that same order; any nonzero byte reads as true.
     */
    class ClearIconSavedState : View.BaseSavedState {

        constructor(superState: Parcelable?, isClearIconShown: Boolean) : super(superState) {
            this.isClearIconShown = isClearIconShown
        }

        private constructor(source: Parcel) : super(source) {
            isClearIconShown = source.readByte() != 0.toByte()
        }

        val isClearIconShown: Boolean

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeByte((if (isClearIconShown) 1 else 0).toByte())
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<ClearIconSavedState> {
                override fun createFromParcel(source: Parcel): ClearIconSavedState {
                    return ClearIconSavedState(source)
                }

                override fun newArray(size: Int): Array<ClearIconSavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
