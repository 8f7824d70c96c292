/*
 * Shows items in a RecyclerView plus at most one trailing row, either a loading spinner or a
 * subclass footer. Two flags decide that row, and loading wins when both are set; getItemViewType
 * and onBindViewHolder repeat the same choice. Layout resource IDs serve as view types, and a
 * footerViewType of 0 means no footer layout. addItems appends pages, and the show methods toggle
 * the trailing row and send the matching change notification.
 */
package com.melvinia.beacon.internal.ui.common.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import app.chat.inject.AppHelpers
import org.koin.core.component.inject
import com.melvinia.beacon.internal.ui.common.BeaconColours
import com.melvinia.beacon.internal.ui.extensions.applyBeaconColor
import com.melvinia.beacon.ui.R

internal abstract class LoadMoreAdapter<T>(
    private val itemClick: (T) -> Unit,
    showFooter: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), AppHelpers {

    private var showFooter: Boolean = false

    /**
     * Resolved lazily through Koin, so the colours are looked up only when the first loading row
     * is created.
     */
    private val beaconColoursLazy: Lazy<BeaconColours> = inject()

    val items: MutableList<T> = mutableListOf()

    override fun getItemCount(): Int {
        // Either flag adds the same single row, so the count is the item count plus at most one.
        return items.count() + if (isLoadingMore()) 1 else if (showFooter) 1 else 0
    }

    private var loadingMore: Boolean = false

    fun clearItems() {
        items.clear()
        showFooter = false
        loadingMore = false
        notifyDataSetChanged()
    }

    fun addItems(moreResults: List<T>) {
        // Measured before appending: with 5 items and no trailing row it is 4, so new items are
        // reported from position 5; with one row or none the whole list is refreshed.
        val currentSize = itemCount - 1
        items += moreResults
        if (currentSize < 1) {
            notifyDataSetChanged()
        } else {
            notifyItemRangeInserted(currentSize + 1, moreResults.size)
        }
    }

    fun setShowFooter(show: Boolean) {
        // Taken before the flags change: with 3 items and a loading row it is 3, which showing
        // rewrites in place as the footer and hiding removes.
        val footerLocation = lastIndex()
        if (show) {
            showFooter = true
            loadingMore = false
            notifyItemChanged(footerLocation)
        } else {
            loadingMore = false
            showFooter = false
            notifyItemRemoved(footerLocation)
        }
    }

    private fun lastIndex(): Int {
        return itemCount - 1
    }

    /**
     * The flag is set first so lastIndex already counts the new row when the insertion is
     * reported.
     */
    fun showFooterItem() {
        showFooter = true
        notifyItemInserted(lastIndex())
    }

    fun showLoadingMore() {
        loadingMore = true
        notifyItemInserted(lastIndex())
    }

    private fun isLoadingMore(): Boolean = loadingMore

    override fun getItemViewType(position: Int): Int {
        return if (isLoadingMore() && position == lastIndex()) {
            R.layout.hs_beacon_item_list_loading_more
        } else if (showFooter && position == lastIndex() && footerViewType != 0) {
            footerViewType
        } else {
            contentViewType
        }
    }

    abstract val contentViewType: Int

    open val footerViewType: Int
        get() = 0

    /**
     * Any view type that is neither content nor footer falls through to the loading row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == contentViewType) {
            createContentViewHolder(parent)
        } else if (viewType == footerViewType) {
            createFooterViewHolder(parent)
        } else {
            LoadingViewHolder(
                view = inflater.inflate(
                    R.layout.hs_beacon_item_list_loading_more,
                    parent,
                    false
                ),
                beaconColours = beaconColoursLazy.value
            )
        }
    }

    abstract fun createContentViewHolder(parent: ViewGroup): ItemViewHolder<T>

    open fun createFooterViewHolder(parent: ViewGroup): FooterViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return FooterViewHolder(
            view = inflater.inflate(
                footerViewType,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Mirrors getItemViewType, so items is indexed only at content positions.
        val viewType = if (isLoadingMore() && position == lastIndex()) {
            R.layout.hs_beacon_item_list_loading_more
        } else if (showFooter && position == lastIndex() && footerViewType != 0) {
            footerViewType
        } else {
            contentViewType
        }

        if (viewType == contentViewType) {
            val result = items[position]
            (holder as ItemViewHolder<T>).bind(result, itemClick)
        } else if (viewType == footerViewType) {
            (holder as FooterViewHolder).bind()
        } else {
            (holder as LoadingViewHolder).style()
        }
    }

    abstract class ItemViewHolder<U>(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(item: U, itemClick: (U) -> Unit)
    }

    open class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        open fun bind() {
        }
    }

    class LoadingViewHolder(
        view: View,
        private val beaconColours: BeaconColours
    ) : RecyclerView.ViewHolder(view) {
        private val progressBar: ProgressBar = view.findViewById(R.id.beacon_list_loading)

        /**
         * Runs on every bind, so a recycled loading row always shows an indeterminate bar in the
         * Beacon colour.
         */
        fun style() {
            progressBar.isIndeterminate = true
            progressBar.applyBeaconColor(beaconColours)
        }
    }
}
