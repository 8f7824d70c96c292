/*
 * Extension functions that apply a BeaconColours theme to Android widgets, plus small helpers for
 * HTML text, RecyclerView item margins, the soft keyboard and snackbars. The colouring functions
 * cast BeaconColours to ThemeColours, so any other implementation fails with ClassCastException.
 * Light primary colours are detected with isLuminanceMoreThanVisualThreshold, which swaps in
 * pressedColor for image tints.
 */
package com.melvinia.beacon.internal.ui.extensions

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Editable
import android.text.Html
import android.text.util.Linkify
import android.util.TypedValue
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EdgeEffect
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.text.util.LinkifyCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import com.melvinia.beacon.internal.ui.common.BeaconColours
import com.melvinia.beacon.internal.ui.common.ThemeColours
import com.melvinia.beacon.internal.ui.common.widget.GlideImageGetter
import com.melvinia.beacon.ui.R
import kotlin.math.roundToInt

/**
 * The background gets the primary colour and the icon gets the text colour; SRC_ATOP keeps each
 * drawable's shape and alpha while replacing its colour.
 */
fun FloatingActionButton.applyBeaconColor(beaconColours: BeaconColours) {
    val themeColours = beaconColours as ThemeColours
    contentBackground?.setColorFilter(themeColours.primaryColor, PorterDuff.Mode.SRC_ATOP)
    drawable.setColorFilter(themeColours.textColor, PorterDuff.Mode.SRC_ATOP)
}

/**
 * Null or empty text returns early, so no parsing or linkifying happens. On API N and above, list
 * tags are first rewritten into the custom tags that HtmlListTagHandler handles, and then parsed
 * in legacy mode. Images are loaded through GlideImageGetter. Linkify.ALL then adds links for web
 * addresses, emails, phone numbers and map addresses.
 */
fun TextView.formatTextAsHtmlWithImages() {
    if (text.isNullOrEmpty()) return

    val imageGetter = GlideImageGetter(this)

    val htmlString = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
        text.toString()
    } else {
        HtmlListTagHandler.replaceHtmlListTagsWithCustomListTags(text.toString())
    }
    val handler = HtmlListTagHandler()
    text = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
        Html.fromHtml(htmlString, imageGetter, handler)
    } else {
        Html.fromHtml(htmlString, Html.FROM_HTML_MODE_LEGACY, imageGetter, handler)
    }
    LinkifyCompat.addLinks(this, Linkify.ALL)
}

/**
 * The disabled branch calls setTint on the existing background directly, so it needs a background,
 * unlike Button.applyBeaconColor, which falls back to a ColorDrawable.
 */
fun Button.setEnabledAndApplyBackgroundColor(isEnabled: Boolean, beaconColours: BeaconColours) {
    this.isEnabled = isEnabled
    if (isEnabled) {
        applyBeaconColor(beaconColours)
    } else {
        background.setTint(
                ContextCompat.getColor(context, R.color.hs_beacon_button_disabled_bg)
        )
    }
}

fun Menu.tintItems(color: Int) {
    repeat(size()) {
        val menuItem = getItem(it)
        // mutate() gives the icon its own state, so the filter does not spread to other users of
        // the same drawable resource; items without icons are skipped.
        menuItem.icon?.mutate()?.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    }
}

/**
 * Converts dp to whole pixels, for example 8f at density 2.0 gives 16, and 1.5f at density 1.5
 * gives 2.25, which rounds to 2.
 */
fun Float.toPixels(resources: Resources) = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this,
        resources.displayMetrics
).roundToInt()


/**
 * A button without a background gets a plain ColorDrawable instead of a tint.
 */
fun Button.applyBeaconColor(beaconColours: BeaconColours) {
    if (background != null) {
       background.setTint((beaconColours as ThemeColours).primaryColor)
    } else {
        background = ColorDrawable((beaconColours as ThemeColours).primaryColor)
    }
}

fun ImageView.applyBeaconColor(beaconColours: BeaconColours) {
    ImageViewCompat.setImageTintList(this, ColorStateList.valueOf((beaconColours as ThemeColours).primaryColor))
}

fun ProgressBar.applyBeaconColor(beaconColours: BeaconColours) {
    indeterminateTintList = ColorStateList.valueOf((beaconColours as ThemeColours).primaryColor)
}

/**
 * For a light primary colour such as white, the check is true and pressedColor is used; pure blue
 * stays primaryColor.
 */
fun ImageView.applyBeaconColorWhenOnLightBackground(beaconColours: BeaconColours) {
    val themeColours = beaconColours as ThemeColours
    val color = if (themeColours.primaryColor.isLuminanceMoreThanVisualThreshold()) {
        themeColours.pressedColor
    } else {
        themeColours.primaryColor
    }
    ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(color))
}

fun View.applyBeaconColour(beaconColours: BeaconColours) {
    setBackgroundColor((beaconColours as ThemeColours).primaryColor)
}

fun ViewGroup.applyBeaconColour(beaconColours: BeaconColours) {
    setBackgroundColor((beaconColours as ThemeColours).primaryColor)
}

/**
 * The cast runs each time an overscroll edge effect is created, not when this is called.
 */
fun RecyclerView.applyBeaconColour(beaconColours: BeaconColours) {
    edgeEffectFactory = object : RecyclerView.EdgeEffectFactory() {
        override fun createEdgeEffect(view: RecyclerView, direction: Int): EdgeEffect {
            return EdgeEffect(view.context).apply {
                setColor((beaconColours as ThemeColours).primaryColor)
            }
        }
    }
}

fun TabLayout.applyBeaconColour(beaconColours: BeaconColours) {
    val themeColours = beaconColours as ThemeColours
    setSelectedTabIndicatorColor(themeColours.textColor)
    setBackgroundColor(themeColours.primaryColor)
    // Unselected tabs use the text colour at alpha 180 of 255, and the selected tab uses it fully
    // opaque.
    setTabTextColors(
            ColorUtils.setAlphaComponent(themeColours.textColor, defaultAlphaForSecondaryText), themeColours.textColor
    )
}

fun TextView.applyBeaconTextColour(beaconColours: BeaconColours) {
    setTextColor((beaconColours as ThemeColours).textColor)
}

fun TextView.applyReducedAlphaBeaconTextColour(beaconColours: BeaconColours) {
    // Any alpha already in textColor is replaced by 180.
    setTextColor(ColorUtils.setAlphaComponent((beaconColours as ThemeColours).textColor, defaultAlphaForSecondaryText))
}

/**
 * The four margin helpers require an item view inside a RecyclerView because of the cast. Each
 * sets one side in pixels and zeroes the other three, so calling two of them keeps only the last
 * one. Reassigning layoutParams makes the new margins take effect.
 */
fun ViewGroup.changeMarginBottom(bottom: Float) {
    val params = layoutParams as RecyclerView.LayoutParams
    params.setMargins(0, 0, 0, bottom.toPixels(resources))
    layoutParams = params
}

fun ViewGroup.changeMarginLeft(left: Float) {
    val params = layoutParams as RecyclerView.LayoutParams
    params.setMargins(left.toPixels(resources), 0, 0, 0)
    layoutParams = params
}

fun ViewGroup.changeMarginRight(right: Float) {
    val params = layoutParams as RecyclerView.LayoutParams
    params.setMargins(0, 0, right.toPixels(resources), 0)
    layoutParams = params
}

fun ViewGroup.changeMarginTop(top: Float) {
    val params = layoutParams as RecyclerView.LayoutParams
    params.setMargins(0, top.toPixels(resources), 0, 0)
    layoutParams = params
}

fun View.hideKeyboard() {
    val imm= context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * The weights add up to 790, so the result runs from 0 to 201. Math.rint rounds ties to the even
 * value. For white, 255 × 790 / 1000 = 201.45 gives 201, which is at least 138, so it is true. For
 * pure blue, 12.495 gives 12, so it is false.
 */
fun Int.isLuminanceMoreThanVisualThreshold(): Boolean {
    val red = Color.red(this)
    val green = Color.green(this)
    val blue = Color.blue(this)

    // Weighted sum of the colour channels, rounded to the nearest whole value
    val luminance = Math.rint((red * 219.0 + green * 522.0 + blue * 49.0) / 1000.0)

    return luminance >= luminanceThreshold
}

/**
 * An empty value leaves any existing error in place.
 */
fun TextInputLayout.resetIfNotEmpty(textValue: Editable) {
    if (textValue.isNotEmpty()) {
        error = null
    }
}

/**
 * Resolves the string resource and delegates to the String overload.
 */
fun View.snack(messageRes: Int, length: Int = Snackbar.LENGTH_LONG) {
    snack(resources.getString(messageRes), length)
}

fun View.snack(message: String, length: Int = Snackbar.LENGTH_LONG) {
    val snackbar = Snackbar.make(this, message, length)
    snackbar.show()
}

fun Drawable.tint(@ColorInt tint: Int) {
    setColorFilter(tint, PorterDuff.Mode.SRC_ATOP)
}

private const val defaultAlphaForSecondaryText = 180
/**
 * Compared against the weighted luminance, whose maximum is 201, not 255.
 */
private const val luminanceThreshold = 138
