/*
 * Fills a RecyclerView with a fixed number of placeholder rows inflated from the skeleton loading
 * layout. Rows carry no data, so binding does nothing and every position looks the same.
 */
package com.melvinia.beacon.internal.ui.common.widget.recyclerview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melvinia.beacon.ui.R

class SkeletonAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  class SkeletonVH(itemView: View) : RecyclerView.ViewHolder(itemView)

  /**
   * Nothing to bind, because each placeholder row is static.
   */
  override fun onBindViewHolder(
    holder: RecyclerView.ViewHolder,
    position: Int
  ) {
  }

  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int
  ): RecyclerView.ViewHolder {
    val itemView = LayoutInflater.from(parent.context)
        .inflate(R.layout.hs_beacon_item_list_skeleton_loading, parent, false)
    return SkeletonVH(itemView)
  }

  /**
   * Always 10 rows, whatever the real data size.
   */
  override fun getItemCount(): Int = numberOfSkeletonItemsToFillPage

  companion object {
    const val numberOfSkeletonItemsToFillPage = 10
  }
}
