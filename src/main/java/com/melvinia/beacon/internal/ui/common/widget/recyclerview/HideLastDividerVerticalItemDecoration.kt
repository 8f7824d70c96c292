/*
 * Draws a divider under every RecyclerView child except the last adapter item, and reserves room
 * for it. The divider drawable is read once from the theme's listDivider attribute when the object
 * is built. getItemOffsets adds the divider's intrinsic height as bottom space, and onDraw paints
 * the divider into that gap. Both paths ask isLastItem, so the missing offset and the missing
 * divider always fall on the same item, including reversed linear layouts.
 */
package com.melvinia.beacon.internal.ui.common.widget.recyclerview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class HideLastDividerVerticalItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

  var divider: Drawable? = null

  private val mBounds = Rect()

  init {
    // The attribute array has one entry, so index 0 is listDivider; divider stays null if the
    // theme does not define it, and recycle must follow to release the TypedArray.
    val a = context.obtainStyledAttributes(ATTRS)
    this.divider = a.getDrawable(0)
    a.recycle()
  }

  private fun drawVertical(
    c: Canvas,
    parent: RecyclerView
  ) {
    c.save()
    val left: Int
    val right: Int

    // With clipToPadding, drawing is clipped to the padded area and dividers are inset by the
    // horizontal padding; otherwise they span the full width.
    if (parent.clipToPadding) {
      left = parent.paddingLeft
      right = parent.width - parent.paddingRight
      c.clipRect(
        left,
        parent.paddingTop,
        right,
        parent.height - parent.paddingBottom
      )
    } else {
      left = 0
      right = parent.width
    }

    val childCount = parent.childCount
    for (i in 0 until childCount) {
      val child = parent.getChildAt(i)

      if (!isLastItem(child, parent)) {
        parent.getDecoratedBoundsWithMargins(child, mBounds)
        // Bounds include the bottom offset from getItemOffsets, so the divider fills that gap;
        // translationY keeps it with an animating child. Example: decorated bottom 200, divider
        // height 2, no translation gives a divider from 198 to 200.
        val bottom = mBounds.bottom + Math.round(child.translationY)
        val top = bottom - (divider?.intrinsicHeight ?: 0)
        divider?.setBounds(left, top, right, bottom)
        divider?.draw(c)
      }
    }

    c.restore()
  }

  // With a reversed layout the last item is the one at adapter position 0
  private fun isLastItem(
    view: View,
    parent: RecyclerView
  ): Boolean {
    val adapter = parent.adapter
    // Example: with 5 items in a normal layout, position 4 is last; with reverseLayout, position 0
    // is last.
    val position = parent.getChildAdapterPosition(view)
    val layoutManager = parent.layoutManager
    return if (layoutManager is LinearLayoutManager && layoutManager.reverseLayout) {
      position == 0
    } else {
      adapter != null && position == adapter.itemCount - 1
    }
  }

  override fun getItemOffsets(
    outRect: Rect,
    view: View,
    parent: RecyclerView,
    state: RecyclerView.State
  ) {
    // Without a drawable no space is reserved, matching onDraw, which skips drawing in that case.
    if (this.divider == null) {
      outRect.set(0, 0, 0, 0)
    } else if (isLastItem(view, parent)) {
      outRect.set(0, 0, 0, 0)
    } else {
      outRect.set(0, 0, 0, divider?.intrinsicHeight ?: 0)
    }
  }

  override fun onDraw(
    c: Canvas,
    parent: RecyclerView,
    state: RecyclerView.State
  ) {
    // Drawing needs both a layout manager to place children and a drawable to paint.
    if (parent.layoutManager == null || this.divider == null) return

    drawVertical(c, parent)
  }

  companion object {
    private const val TAG = "HideLastDivDecoration"
    private val ATTRS = intArrayOf(android.R.attr.listDivider)
  }
}
