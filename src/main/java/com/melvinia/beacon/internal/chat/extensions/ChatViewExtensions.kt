/*
 * Shows an animated vector drawable on an ImageView and restarts it each time it ends, so it
 * loops.
 */
package com.melvinia.beacon.internal.chat.extensions

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat

internal fun ImageView.applyLoopingAnimatedVectorDrawable(avdResId: Int) {
  val avd = AnimatedVectorDrawableCompat.create(context, avdResId)

  if (avd != null) {
    avd.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
      override fun onAnimationEnd(drawable: Drawable?) {
        // The restart is posted to the view's message queue rather than run inside the end
        // callback.
        post { avd.start() }
      }
    })
  }

  // If creation returned null, this clears the image and nothing starts.
  setImageDrawable(avd)
  avd?.start()
}
