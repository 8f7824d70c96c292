/*
 * Renders each BeaconArticleDetails as a full article page. getView inflates or recycles the
 * layout, caches a ViewHolder in the view's tag and has it bind the item. Binding sets the title,
 * wires the close button to the item's position and hands the article and link callback to the web
 * view. It then rebuilds one row per related article, tagging each row with that article's id for
 * RelatedArticleClickListener. showLoading switches between the progress bar and the content, and
 * new articles go in at index 0.
 */
package com.melvinia.beacon.internal.ui.domain.article

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.melvinia.beacon.internal.core.model.BeaconArticleDetails
import com.melvinia.beacon.internal.ui.common.BeaconColours
import com.melvinia.beacon.internal.ui.common.LocalizedStrings
import com.melvinia.beacon.internal.ui.extensions.applyBeaconColor
import com.melvinia.beacon.internal.ui.extensions.bindPreviewText
import com.melvinia.beacon.internal.ui.extensions.fadeIn
import com.melvinia.beacon.internal.ui.extensions.hide
import com.melvinia.beacon.internal.ui.extensions.invisible
import com.melvinia.beacon.internal.ui.extensions.show
import com.melvinia.beacon.ui.R

internal class ArticleDetailsAdapter(
    context: Context,
    resource: Int = 0,
    private val closeClick: (Int) -> Unit,
    private val linkClick: (String) -> Unit,
    private val relatedArticleClick: (String) -> Unit,
    private val stringResolver: LocalizedStrings,
    private val colours: BeaconColours
) : ArrayAdapter<BeaconArticleDetails>(context, resource) {

    /**
     * Caches the view lookups of one inflated article layout so a recycled view need not search
     * for them again.
     */
    internal class ViewHolder(
        view: View,
        private val beaconColours: BeaconColours,
        private val stringResolver: LocalizedStrings
    ) {

        private val relatedSectionTitle: TextView = view.findViewById(R.id.relatedArticleSectionTitle)
        private val articleTitle: TextView = view.findViewById(R.id.articleTitle)
        private val closeButton: FloatingActionButton = view.findViewById(R.id.articleClose)
        private val loadingProgress: ProgressBar = view.findViewById(R.id.beaconContentLoading)
        private val articleView: BeaconArticleWebView = view.findViewById(R.id.articleView)
        private val relatedContainer: LinearLayout = view.findViewById(R.id.articleRelatedContainer)
        /**
         * Holds only the rows added by bind, so removing them leaves any other children of the
         * container in place.
         */
        private val relatedRowViews = mutableListOf<View>()

        fun bind(
            article: BeaconArticleDetails,
            closeClick: (Int) -> Unit,
            linkClick: (String) -> Unit,
            relatedItemClick: (String) -> Unit,
            showLoading: (Boolean) -> Unit,
            position: Int
        ) {
            articleTitle.text = article.name
            // The position is captured at bind time, so a recycled view reports the index of the
            // item it currently shows.
            closeButton.setOnClickListener(IndexClickListener(closeClick, position))
            articleView.loadArticle(article, linkClick, showLoading)

            // Set up Related Articles, if any
            relatedRowViews.forEach { relatedContainer.removeView(it) }
            // Removing and clearing first keeps a recycled view from stacking the previous
            // article's related rows under the new ones.
            relatedRowViews.clear()
            // The non-empty branch never makes the container visible; it fades in only through
            // showLoading with loading false and showRelated true.
            if (article.related.isEmpty()) {
                relatedContainer.hide()
            } else {
                val relatedArticles = article.related
                val headerText = stringResolver.relatedArticles
                val inflater = LayoutInflater.from(relatedContainer.context)

                relatedSectionTitle.text = headerText
                relatedArticles.forEach { article ->
                    val articleView = inflater.inflate(R.layout.hs_beacon_item_related_article, relatedContainer, false)

                    val title = articleView.findViewById<TextView>(R.id.relatedArticleTitle)
                    val preview = articleView.findViewById<TextView>(R.id.relatedArticlePreview)

                    title.text = article.name
                    bindPreviewText(article.preview, preview)
                    // RelatedArticleClickListener reads this id back from the tag and passes it to
                    // relatedItemClick.
                    articleView.tag = article.id
                    articleView.setOnClickListener(
                        RelatedArticleClickListener(
                            this@ViewHolder,
                            inflater,
                            relatedItemClick
                        )
                    )

                    relatedContainer.addView(articleView)
                    relatedRowViews.add(articleView)
                }
            }
        }

        /**
         * While loading, the article and related rows are hidden and the progress bar is shown and
         * tinted with the beacon colours.
         */
        fun showLoading(loading: Boolean, showRelated: Boolean) {
            if (loading) {
                articleView.invisible()
                relatedContainer.hide()
                loadingProgress.show()

                loadingProgress.applyBeaconColor(beaconColours)
            } else {
                articleView.fadeIn()
                loadingProgress.hide()

                if (showRelated) {
                    relatedContainer.fadeIn()
                }
            }
        }
    }

    fun insertArticle(article: BeaconArticleDetails) {
        // Inserting at 0 shifts existing items down, so [A, B] becomes [C, A, B] and the newest
        // article is first.
        insert(article, 0)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val viewHolder: ViewHolder // view lookup cache stored in tag

        var view = convertView
        if (view == null) {
            // Setup initial view for recycling
            view = LayoutInflater.from(context).inflate(R.layout.hs_beacon_article_details, parent, false)

            viewHolder = ViewHolder(view, colours, stringResolver)
            view.tag = viewHolder
        } else {
            // The tag holds the ViewHolder stored when this view was first inflated.
            viewHolder = view.tag as ViewHolder
        }

        // A missing item fails fast with an IllegalStateException naming the position.
        val item = getItem(position) ?: error("Article not found at pos: $position")

        // The loading callback is built on each bind from this holder and item, so it refers to
        // the article now shown.
        viewHolder.bind(
            item,
            closeClick,
            linkClick,
            relatedArticleClick,
            RelatedArticlesVisibilityHandler(viewHolder, item),
            position
        )

        // view is non-null here because it was either passed in or inflated above.
        return view!!
    }
}
