/*
 * Gives each list item half the vertical margin above and below, so neighbours sit one full margin
 * apart, and replaces the first item's top offset and the last item's bottom offset with their own
 * margins.
 */
package com.melvinia.beacon.internal.ui.common.widget

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

internal class ListPaddingDecoration(
    context: Context,
    @DimenRes itemVerticalMargin: Int,
    @DimenRes firstItemTopMargin: Int,
    @DimenRes lastItemBottomMargin: Int
) : RecyclerView.ItemDecoration() {

    private val marginPx: Int = context.resources.getDimensionPixelSize(itemVerticalMargin)
    private val firstItemTopMarginPx: Int =
        context.resources.getDimensionPixelSize(firstItemTopMargin)
    private val lastItemBottomMarginPx: Int =
        context.resources.getDimensionPixelSize(lastItemBottomMargin)

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val adapterPosition = parent.getChildAdapterPosition(view)
        if (adapterPosition == RecyclerView.NO_POSITION) {
            return
        }

        val isFirstItem = adapterPosition == 0
        // With no adapter attached this is false; a one-item list counts as both first and last
        // and gets both edge margins.
        val isLastItem = parent.adapter?.itemCount?.minus(1) == adapterPosition

        // Odd margins lose a pixel: 15 gives 7 above and 7 below, a gap of 14.
        outRect.top = marginPx / 2
        outRect.bottom = marginPx / 2

        if (isFirstItem) {
            outRect.top = firstItemTopMarginPx
        }

        if (isLastItem) {
            outRect.bottom = lastItemBottomMarginPx
        }
    }
}
