/*
 * Shows article search: a search field, a paged article list and a message view for errors and
 * empty results. The layout is inflated in onFinishInflate. setListeners builds the adapter,
 * scroll listener and skeleton helper, so it must run before any method that uses them, or a
 * lateinit access throws. Callers then switch the view between skeleton loading, a fresh list,
 * appended pages, an error and an empty state, and each full-screen state hides the views it
 * doesn't use.
 */
package com.melvinia.beacon.internal.ui.domain.home

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.chat.inject.AppHelpers
import com.melvinia.beacon.internal.ui.common.BeaconColours
import com.melvinia.beacon.internal.ui.common.LocalizedStrings
import com.melvinia.beacon.internal.ui.common.adapter.EndlessScrollListener
import com.melvinia.beacon.internal.ui.common.widget.BeaconErrorView
import com.melvinia.beacon.internal.ui.common.widget.ClearableEditText
import com.melvinia.beacon.internal.ui.common.widget.ListPaddingDecoration
import com.melvinia.beacon.internal.ui.common.widget.recyclerview.SkeletonLoadingHelper
import com.melvinia.beacon.internal.ui.extensions.applyBeaconColour
import com.melvinia.beacon.internal.ui.extensions.hide
import com.melvinia.beacon.internal.ui.extensions.moveCursorToEnd
import com.melvinia.beacon.internal.ui.model.ArticleUI
import com.melvinia.beacon.ui.R
import org.koin.core.component.get

internal class AnswersView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), AppHelpers {

    /**
     * Resolved through Koin only on first use rather than during construction.
     */
    private val strings: LocalizedStrings by lazy { get<LocalizedStrings>() }
    private val colour: BeaconColours by lazy { get<BeaconColours>() }

    /**
     * These three are assigned only in setListeners. replaceArticles, clearArticles,
     * appendArticles, showArticles, stopLoadingMore, showSearchLoading, showError and
     * showEmptyState all read them.
     */
    private lateinit var articleAdapter: ArticleAdapter
    private lateinit var skeletonLoadingHelper: SkeletonLoadingHelper
    private lateinit var moreItemsScrollListener: EndlessScrollListener

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Inflates the layout into this view itself, so every findViewById below searches the
        // children it adds. The hint and colour steps need those children to exist.
        inflate(context, R.layout.hs_beacon_view_answers, this)
        updateSearchHint()
        applySearchContainerColour()
    }

    fun replaceArticles(articles: List<ArticleUI>) {
        applySearchContainerColour()
        updateSearchHint()
        findViewById<BeaconErrorView>(R.id.answersMessageView)
            .hide()
        findViewById<RecyclerView>(R.id.answersArticleRecycler)
            .isVisible = true
        // hideLoading also resets the scroll listener. The adapter is then cleared before the new
        // articles are added, so the list holds only these.
        hideLoading()
        articleAdapter.clearItems()
        articleAdapter.addItems(articles)
    }

    fun clearArticles() {
        articleAdapter.showLoadingMore()
    }

    fun appendArticles(
        articles: List<ArticleUI>,
        hasMorePages: Boolean,
        showFooter: Boolean
    ) {
        articleAdapter.setShowFooter(showFooter)

        // With no more pages the scroll listener is stopped; otherwise finishLoading is called on
        // it. The new items are added without clearing, so they follow the existing ones.
        if (!hasMorePages)
            moreItemsScrollListener.stop()
        else {
            moreItemsScrollListener.finishLoading()
        }

        articleAdapter.addItems(articles)
    }

    fun showArticles(
        articles: List<ArticleUI>,
        hasMorePages: Boolean,
        showFooter: Boolean
    ) {

        applySearchContainerColour()
        findViewById<BeaconErrorView>(R.id.answersMessageView).hide()
        findViewById<RecyclerView>(R.id.answersArticleRecycler).isVisible = true
        hideLoading()
        articleAdapter.clearItems()

        // Unlike appendArticles, this shows the footer only when there are no more pages. When
        // hasMorePages is true, the listener is left as hideLoading's reset left it.
        if (!hasMorePages) {
            moreItemsScrollListener.stop()
            if (showFooter) {
                articleAdapter.showFooterItem()
            }
        }

        articleAdapter.addItems(articles)
    }

    /**
     * Only hides the footer; the scroll listener is not touched.
     */
    fun stopLoadingMore() {
        articleAdapter.setShowFooter(false)
    }

    fun showSearchLoading(searchTerm: String) {
        applySearchContainerColour()
        // Puts the term in the field with the cursor after it, then shows skeleton rows in the
        // list while the message view is hidden.
        findViewById<ClearableEditText>(R.id.answersSearchView).setText(searchTerm)
        findViewById<ClearableEditText>(R.id.answersSearchView).moveCursorToEnd()
        skeletonLoadingHelper.show()
        findViewById<RecyclerView>(R.id.answersArticleRecycler).isVisible = true
        findViewById<BeaconErrorView>(R.id.answersMessageView).hide()
    }

    fun showError(retry: () -> Unit) {

        // The list is hidden and loading is reset before the error appears. retry becomes the
        // error view's click action.
        findViewById<RecyclerView>(R.id.answersArticleRecycler).isVisible = false
        hideLoading()

        findViewById<BeaconErrorView>(R.id.answersMessageView).showError(
            title = strings.nothingFound,
            description = strings.docsSearchErrorText,
            onClick = retry
        )

    }

    fun showEmptyState(showAskAction: Boolean, gotoAsk: () -> Unit) {

        applySearchContainerColour()
        findViewById<RecyclerView>(R.id.answersArticleRecycler).isVisible = false
        hideLoading()

        // With the ask action, the description joins three strings with single spaces and the
        // button runs gotoAsk through UnitActionWrapper. Without it, only the empty text is shown
        // and no button is given.
        if (showAskAction) {
            findViewById<BeaconErrorView>(R.id.answersMessageView).showEmpty(
                title = strings.nothingFound,
                description = "${strings.docsSearchEmptyText} ${strings.tryBroaderTerm} ${strings.getInTouch}",
                actionButtonText = strings.getInTouch,
                onClick = UnitActionWrapper(gotoAsk)
            )
        } else {
            findViewById<BeaconErrorView>(R.id.answersMessageView).showEmpty(
                title = strings.nothingFound,
                description = strings.docsSearchEmptyText
            )
        }
    }

    fun setListeners(
        onSearch: (searchTerm: String, page: Int) -> Unit,
        onSearchTextCleared: () -> Unit,
        articleClick: (article: ArticleUI) -> Unit,
        getInTouchClick: () -> Unit
    ) {
        // The cursor starts hidden. Focus changes go to SearchFocusChangeListener, which is given
        // this view.
        findViewById<ClearableEditText>(R.id.answersSearchView).setCursorVisible(false)

        findViewById<ClearableEditText>(R.id.answersSearchView).setOnEditorActionListener(
            SearchEditorActionListener(
                this,
                onSearch
            )
        )

        findViewById<ClearableEditText>(R.id.answersSearchView).onFocusChangeListener =
            SearchFocusChangeListener(this)

        // One LinearLayoutManager is passed twice to the scroll listener and also installed on the
        // RecyclerView, so the listener and the list share the same instance.
        val layoutManager = LinearLayoutManager(context)

        moreItemsScrollListener = SearchScrollListener(this, onSearch, layoutManager, layoutManager)
        articleAdapter = ArticleAdapter(articleClick, getInTouchClick)

        findViewById<RecyclerView>(R.id.answersArticleRecycler).apply {
            adapter = articleAdapter
            this.layoutManager = layoutManager
            addItemDecoration(
                ListPaddingDecoration(
                    context,
                    itemVerticalMargin = R.dimen.hs_beacon_card_list_item_gap,
                    firstItemTopMargin = R.dimen.hs_beacon_card_list_first_item_top_margin,
                    lastItemBottomMargin = R.dimen.hs_beacon_card_list_last_item_bottom_margin
                )
            )
            applyBeaconColour(colour)
            addOnScrollListener(moreItemsScrollListener)
        }

        // Created after the adapter is attached to the RecyclerView, and wraps both.
        skeletonLoadingHelper = SkeletonLoadingHelper(
            findViewById(R.id.answersArticleRecycler),
            articleAdapter
        )

        // Clearing the field calls onSearchTextCleared through ClearTextListener.
        findViewById<ClearableEditText>(R.id.answersSearchView).onClearListener =
            ClearTextListener(
                onSearchTextCleared
            )
    }

    private fun applySearchContainerColour() {
        findViewById<FrameLayout>(R.id.answersAppbarSearchContainer)
            .applyBeaconColour(colour)
    }

    private fun updateSearchHint() {
        findViewById<ClearableEditText>(R.id.answersSearchView).hint = strings.searchLabel
    }

    /**
     * Called by the replace, show, error and empty states. It reads two lateinit fields, so it
     * also needs setListeners to have run.
     */
    private fun hideLoading() {
        skeletonLoadingHelper.hide()
        moreItemsScrollListener.reset()
    }
}
