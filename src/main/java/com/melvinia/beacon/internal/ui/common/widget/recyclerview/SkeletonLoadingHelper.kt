/*
 * Swaps a RecyclerView between placeholder rows and the real adapter, replaying a layout animation
 * on every swap. show installs the SkeletonAdapter and hide restores the adapter given at
 * construction. The firstRun flag makes only the first hide use the fade-in-from-bottom animation;
 * every later hide uses a plain fade-in.
 */
package com.melvinia.beacon.internal.ui.common.widget.recyclerview

import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.RecyclerView
import com.melvinia.beacon.ui.R

class SkeletonLoadingHelper(
    private val recyclerView: RecyclerView,
    private val actualAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>
) {

  private var firstRun = true
  private val skeletonAdapter = SkeletonAdapter()

  fun hide() {
    recyclerView.adapter = actualAdapter

    // firstRun is cleared here and never reset by show, so only the first hide ever uses the
    // from-bottom animation.
    val animation = if (firstRun) {
      firstRun = false
      R.anim.hs_beacon_layout_animation_fade_in_from_bottom
    } else {
      R.anim.hs_beacon_layout_animation_fade_in
    }

    recyclerView.layoutAnimation =
        AnimationUtils.loadLayoutAnimation(recyclerView.context, animation)
    // The animation runs on the next layout pass, which the adapter change triggers.
    recyclerView.scheduleLayoutAnimation()
  }

  fun show() {
    recyclerView.adapter = skeletonAdapter
    recyclerView.layoutAnimation = AnimationUtils.loadLayoutAnimation(
        recyclerView.context,
        R.anim.hs_beacon_layout_animation_fade_in
    )
    recyclerView.scheduleLayoutAnimation()
  }
}
