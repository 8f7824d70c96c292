/*
 * Provides a paged list adapter for help articles, ending in a footer that offers to get in touch
 * when no answer is found. LoadMoreAdapter chooses between the two view types declared here and
 * calls the matching create method. Content rows are bound through ArticleViewHolder, which shows
 * a document with a preview or a link with an icon, and sends taps to the item callback. The
 * footer button's callback is wired once at construction, and its labels are set on each bind from
 * injected localized strings.
 */
package com.melvinia.beacon.internal.ui.domain.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.chat.inject.AppHelpers
import com.melvinia.beacon.internal.ui.common.LocalizedStrings
import com.melvinia.beacon.internal.ui.common.adapter.LoadMoreAdapter
import com.melvinia.beacon.internal.ui.extensions.bindPreviewText
import com.melvinia.beacon.internal.ui.model.ArticleDocUI
import com.melvinia.beacon.internal.ui.model.ArticleLinkUI
import com.melvinia.beacon.internal.ui.model.ArticleUI
import com.melvinia.beacon.ui.R
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.hs_beacon_item_article.view.*
import org.koin.core.component.inject

internal class ArticleAdapter(
    itemClick: (ArticleUI) -> Unit,
    private val footerClick: () -> Unit
) : LoadMoreAdapter<ArticleUI>(itemClick, false) {

    /**
     * The layout resource ids are used directly as the view type values.
     */
    override val footerViewType: Int get() = R.layout.hs_beacon_item_article_cant_find
    override val contentViewType: Int get() = R.layout.hs_beacon_item_article

    override fun createFooterViewHolder(parent: ViewGroup): LoadMoreAdapter.FooterViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val viewHolder =
            inflater.inflate(R.layout.hs_beacon_item_article_cant_find, parent, false)
        // The footer callback is captured here, so each footer holder keeps the footerClick that
        // was passed to this adapter.
        return FooterViewHolder(viewHolder, footerClick)
    }

    override fun createContentViewHolder(parent: ViewGroup): ItemViewHolder<ArticleUI> {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.hs_beacon_item_article, parent, false)
        return ArticleViewHolder(view)
    }

    class ArticleViewHolder(override val containerView: View) : ItemViewHolder<ArticleUI>(containerView), LayoutContainer {

        override fun bind(
            ui: ArticleUI,
            itemClick: (ArticleUI) -> Unit
        ) {
            // A document shows its preview text and hides the link icon. A link hides the body and
            // shows the icon instead.
            when (ui) {
                is ArticleDocUI -> {
                    val title = ui.title
                    val preview = ui.preview

                    containerView.articleTitle.text = title

                    containerView.articleLinkIcon.visibility = View.GONE
                    bindPreviewText(preview, containerView.articleBody)
                }
                is ArticleLinkUI -> {
                    val title = ui.title

                    containerView.articleTitle.text = title

                    containerView.articleLinkIcon.visibility = View.VISIBLE
                    containerView.articleBody.visibility = View.GONE
                }
            }

            // The listener is replaced on every bind, so a recycled row reports its current item
            // rather than an earlier one.
            containerView.articleContainer.setOnClickListener { itemClick(ui) }
        }
    }

    class FooterViewHolder(
        view: View,
        footerClick: () -> Unit
    ) : LoadMoreAdapter.FooterViewHolder(view),
        AppHelpers {

        private val strings: LocalizedStrings by inject()
        private val answerText: TextView = view.findViewById(R.id.cantFindAnswerText)
        private val answerButton: Button = view.findViewById(R.id.cantFindAnswerButton)

        init {
            // Set once per holder because the callback does not change between binds; bind only
            // refreshes the text.
            answerButton.setOnClickListener { footerClick() }
        }

        override fun bind() {
            // The strings are read from the lazily injected object on each bind, so the first bind
            // triggers the injection.
            answerButton.text = strings.getInTouch
            answerText.text = strings.cantFindAnswer
        }
    }
}
