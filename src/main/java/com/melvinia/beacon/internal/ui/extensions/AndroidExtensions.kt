@file:Suppress("NOTHING_TO_INLINE")
// Questionable `inline` modifiers below. Need to profile to see the actual
// cost/benefit and replace them if necessary.

package com.melvinia.beacon.internal.ui.extensions

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.RemoteInput
import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.google.android.material.appbar.AppBarLayout
import com.melvinia.beacon.ui.R
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Null callbacks are no-ops. Keep the returned watcher to remove it later with
 * removeTextChangedListener.
 */
internal fun EditText.addTextWatcher(
    beforeTextChanged: ((c: CharSequence, start: Int, count: Int, after: Int) -> Unit)? = null,
    onTextChanged: ((c: CharSequence, start: Int, count: Int, after: Int) -> Unit)? = null,
    afterTextChanged: ((s: Editable) -> Unit)? = null
): TextWatcher {

    val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            afterTextChanged?.invoke(s)
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            beforeTextChanged?.invoke(s, start, count, after)
        }

        // Values are forwarded in platform order, so the third argument is the replaced length
        // ("before") and the fourth the inserted length, whatever the lambda's parameter names
        // say.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            onTextChanged?.invoke(s, start, before, count)
        }
    }
    this.addTextChangedListener(textWatcher)
    return textWatcher
}

internal inline fun EditText.afterTextChanged(noinline action: (s: Editable) -> Unit): TextWatcher =
    addTextWatcher(afterTextChanged = action)

internal inline fun EditText.moveCursorToEnd() = setSelection(text.length)

internal inline fun AppBarLayout.expand() = setExpanded(true, true)

internal inline fun AppBarLayout.collapse() = setExpanded(false, true)

internal inline fun MenuItem.show() = setVisible(true)

internal inline fun MenuItem.hide() = setVisible(false)

internal inline fun View.show() = setVisibility(View.VISIBLE)

internal inline fun View.invisible() = setVisibility(View.INVISIBLE)

internal inline fun View.hide() = setVisibility(View.GONE)

/**
 * false uses GONE rather than INVISIBLE, so the view also gives up its layout space.
 */
internal inline fun View.show(show: Boolean) = if (show) show() else hide()

internal inline fun Intent.getStringExtraOrEmpty(extraKey: String): String =
    getStringExtra(extraKey) ?: ""

/**
 * Null when the intent carries no RemoteInput results or no entry for extraKey.
 */
internal inline fun Intent.getDirectReplyMessage(extraKey: String): CharSequence? =
    RemoteInput.getResultsFromIntent(this)?.getCharSequence(extraKey)

/**
 * Crossfades between two views by alpha.
 *
 * @param hiding the [View] to fade out.
 */
internal inline fun View.crossfade(hiding: View) {
    // Both animations share this duration, so the fade-in and fade-out run in step.
    val duration = context.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
    // Set the view to 0% opacity but visible, so that it is visible
    // (but fully transparent) during the animation.
    this.alpha = 0f
    this.show()
    // Animate the view to 100% opacity, and clear any animation
    // listener set on the view.
    this.animate()
        .alpha(1f)
        .setDuration(duration)
        .setListener(null)

    // Animate the hiding view to 0% opacity. After the animation ends,
    // set its visibility to GONE.
    hiding.animate()
        .alpha(0f)
        .setDuration(duration)
        .setListener(object : AnimatorListenerAdapter() {
            // The hiding view stays at alpha 0 after this. A plain show() later leaves it
            // transparent; crossfade or fadeIn reset alpha first.
            override fun onAnimationEnd(animation: Animator) {
                hiding.hide()
            }
        })
}

internal inline fun View.fadeIn(
) {
    val duration = context.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
    // Set the view to 0% opacity but visible, so that it is visible
    // (but fully transparent) during the animation.
    this.alpha = 0f
    this.show()
    // Animate the view to 100% opacity, and clear any animation
    // listener set on the view.
    this.animate()
        .alpha(1f)
        .setDuration(duration)
        .setListener(null)
}

internal inline fun EditText.setTextAndSelect(text: String) {
    setText(text)
    setSelection(text.length)
}

/**
 * secondsToFinish is handed to CountDownTimer, which counts milliseconds: 3000 means
 * isTyping(false) fires 3 s after the last edit.
 */
internal fun EditText.typingListener(secondsToFinish: Long, isTyping: (typing: Boolean) -> Unit) {
    this.addTextChangedListener(object : TextWatcher {
        var timer: CountDownTimer? = null

        override fun afterTextChanged(editable: Editable?) {
            isTyping(true)
            // Each edit cancels the pending timer. isTyping(true) fires on every edit, but false
            // fires only once, after a quiet period.
            timer?.cancel()
            // The 1500 ms tick interval has no effect, because onTick does nothing.
            timer = object : CountDownTimer(secondsToFinish, 1500) {
                override fun onTick(millisUntilFinished: Long) {}

                override fun onFinish() {
                    isTyping(false)
                }
            }.start()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    })
}

internal fun CircleImageView.loadAvatarImage(imageUrl: String?, target: DrawableImageViewTarget) {
    val requestBuilder = Glide.with(this.context).asDrawable()
    requestBuilder
        .load(imageUrl)
        .placeholder(R.color.hs_beacon_white)
        // CircleImageView draws wrongly with Glide's fade animation.
        .dontAnimate()
        .apply(RequestOptions().centerCrop())
        .into(target)
}
