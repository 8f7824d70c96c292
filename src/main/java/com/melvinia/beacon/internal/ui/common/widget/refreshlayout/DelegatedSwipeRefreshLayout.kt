/*
 * SwipeRefreshLayout whose "can the child scroll up" check can be handed to a ViewDelegate, which
 * decides whether a downward pull starts a refresh; without a delegate the default check applies.
 */
package com.melvinia.beacon.internal.ui.common.widget.refreshlayout

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class DelegatedSwipeRefreshLayout @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null
) : SwipeRefreshLayout(context, attrs) {

  private var delegate: ViewDelegate? = null

  /**
   * Returning true means the child can still scroll up, so the pull does not start a refresh.
   */
  override fun canChildScrollUp(): Boolean =
    delegate?.isReadyForPull() ?: super.canChildScrollUp()

  fun setViewDelegate(delegate: ViewDelegate) {
    this.delegate = delegate
  }
}
