/*
 * Shows one of three children: a progress spinner, an error or empty message view, or a vertical
 * list. The children come from a layout inflated into this frame in onFinishInflate, which also
 * configures the list. After that, callers pick the state with showLoading, showError or
 * showEmpty, or with bindAdapter, which installs an adapter and reveals the list.
 */
package com.melvinia.beacon.internal.ui.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.beacon.ui.mvi.ResourceState
import app.chat.inject.AppHelpers
import org.koin.core.component.inject
import com.melvinia.beacon.Beacon
import com.melvinia.beacon.internal.ui.common.BeaconColours
import com.melvinia.beacon.internal.ui.extensions.applyBeaconColour
import com.melvinia.beacon.internal.ui.extensions.hide
import com.melvinia.beacon.internal.ui.extensions.show
import com.melvinia.beacon.ui.R
import timber.log.Timber

internal class BeaconDataView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), AppHelpers {

  // Resolved lazily from the root scope of the Koin instance
  private val beaconColours: BeaconColours by inject()

  /**
   * These are assigned only in onFinishInflate, so touching them or calling any show method
   * earlier throws UninitializedPropertyAccessException.
   */
  lateinit var errorView: BeaconErrorView
  lateinit var recyclerView: RecyclerView
  lateinit var loadingView: ProgressBar

  override fun onFinishInflate() {
    super.onFinishInflate()

    inflate(getContext(), R.layout.hs_beacon_view_data_view, this)

    errorView = findViewById(R.id.beacon_data_message_view)
    recyclerView = findViewById(R.id.beacon_data_recycler_view)
    loadingView = findViewById(R.id.beacon_data_loading_view)

    setupRecyclerView()
  }

  fun showEmpty(title: String, description: String) {
    errorView.showEmpty(title, description)
    loadingView.hide()
    recyclerView.hide()
  }

  fun showError(errorState: ResourceState.ErrorState, onRetry: () -> Unit) {
    visibility = View.VISIBLE
    loadingView.hide()
    recyclerView.hide()
    errorView.showError(errorState, onRetry)
    // The error is logged only when Beacon logging is enabled, but the views are switched either
    // way.
    if (Beacon.logsEnabled()) {
      Timber.e(
          errorState.error,
          "Beacon errorState: ${errorState.error.message}"
      )
    }
  }

  fun showList() {
    visibility = View.VISIBLE
    loadingView.hide()
    errorView.hide()
    recyclerView.show()
  }

  fun showLoading() {
    visibility = View.VISIBLE
    loadingView.show()
    errorView.hide()
    recyclerView.hide()
  }

  private fun setupRecyclerView() {
    // The list is vertical and not reversed, so position 0 sits at the top. The decoration adds a
    // gap between items, extra space above the first item and extra space below the last.
    recyclerView.layoutManager = LinearLayoutManager(
        context,
        LinearLayoutManager.VERTICAL,
        false
    )

    recyclerView.addItemDecoration(
        ListPaddingDecoration(
            context = context,
            itemVerticalMargin = R.dimen.hs_beacon_card_list_item_gap,
            firstItemTopMargin = R.dimen.hs_beacon_card_list_first_item_top_margin,
            lastItemBottomMargin = R.dimen.hs_beacon_card_list_last_item_bottom_margin
        )
    )
    recyclerView.applyBeaconColour(beaconColours)
  }

  fun <VH : RecyclerView.ViewHolder> bindAdapter(adapter: RecyclerView.Adapter<VH>) {
    recyclerView.adapter = adapter
    // Setting the adapter switches straight to the list state, hiding the spinner and the message
    // even if the adapter has no items yet.
    showList()
  }

  /**
   * Direction -1 asks whether the list can scroll up, so this is true only when the list is
   * scrolled away from the top.
   */
  fun canScroll(): Boolean = ViewCompat.canScrollVertically(recyclerView, -1)
}
