/*
 * Shows one or more help articles as a card stack, driven by ResourceState values that render
 * receives from a Koin StoreViewModel named "article". onCreate builds the adapter first and, on a
 * fresh start only, dispatches OpenArticle with the id from the intent. Related-article clicks
 * dispatch OpenArticle and link clicks dispatch OpenArticleLink, both feeding new Articles states
 * back into render. Errors either show a snackbar or finish the activity, and removing the last
 * card closes it without an animation.
 */
package com.melvinia.beacon.internal.ui.domain.article

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.ViewGroup
import app.beacon.ui.intent.ArticleAction
import app.beacon.ui.intent.ArticlesState
import app.beacon.ui.mvi.ResourceState
import app.beacon.ui.mvi.StoreViewModel
import app.beacon.ui.mvi.ViewState
import com.melvinia.beacon.internal.core.model.BeaconArticleDetails
import com.melvinia.beacon.internal.ui.common.BeaconBaseActivity
import com.melvinia.beacon.internal.ui.extensions.hide
import com.melvinia.beacon.internal.ui.extensions.isMoreThanOne
import com.melvinia.beacon.internal.ui.extensions.isZero
import com.melvinia.beacon.internal.ui.extensions.show
import com.melvinia.beacon.internal.ui.extensions.snack
import com.melvinia.beacon.ui.R
import kotlinx.android.synthetic.main.hs_beacon_activity_article.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named

internal class BeaconArticleActivity : BeaconBaseActivity() {

    lateinit var articleDetailsAdapter: ArticleDetailsAdapter

    override val presenter: StoreViewModel by viewModel(named("article"))

    companion object {
        private const val ARTICLE_ID = "com.melvinia.beacon.ARTICLE_ID"

        // The id travels under ARTICLE_ID and is read back in onCreate.
        fun newIntent(context: Context, articleId: String) =
            Intent(context, BeaconArticleActivity::class.java).putExtra(ARTICLE_ID, articleId)
    }

    override fun render(state: ResourceState) {
        when {
            state is ResourceState.EmptyState -> articleLoadingView.show()

            state is ArticlesState.Articles -> {
                // Example: first state [A, B, C] with an empty adapter calls addAll([B, A]) and
                // then insertArticle(C); any later state only inserts its last article.
                val allArticles = state.articles
                // Stack the earlier articles once, newest last, before adding the latest one
                if (articleDetailsAdapter.count.isZero() && allArticles.size.isMoreThanOne()) {
                    articleDetailsAdapter.addAll(allArticles.subList(0, allArticles.size - 1).reversed())
                }
                articleLoadingView.hide()
                articleCardStackView.show()
                articleDetailsAdapter.insertArticle(allArticles.last())
            }

            state is ArticlesState.Error -> {
                articleLoadingView.hide()
                // An error with no card on screen ends the activity with result 2002; otherwise
                // the existing cards stay and a snackbar reports the error.
                if (articleDetailsAdapter.isEmpty) {
                    setResult(2002)
                    finish()
                } else {
                    articleCardStackView.snack(stringResolver.docsArticleErrorText)
                }
            }

            state is ArticlesState.Empty -> {
                showLoadError()
            }
        }
    }

    override fun handleEvent(event: ViewState) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hs_beacon_activity_article)
        setupAdapter()

        // Dispatching only when there is no saved state keeps a recreated activity from requesting
        // the article again.
        if (savedInstanceState == null) {
            val articleId = intent.getStringExtra(ARTICLE_ID)
            presenter.dispatch(ArticleAction.OpenArticle(articleId))
        }
    }

    override fun onRetry() {
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.hs_beacon_quit, menu)
        return super.onCreateOptionsMenu(menu)
    }

    private fun setupAdapter() {
        // Must run before any render or handler call, since those use the lateinit
        // articleDetailsAdapter.
        articleDetailsAdapter =
                ArticleDetailsAdapter(
                        this,
                        closeClick = com.melvinia.beacon.internal.ui.domain.article.ArticleItemRemovedHandler(this),
                        linkClick = com.melvinia.beacon.internal.ui.domain.article.ArticleUrlHandler(this),
                        relatedArticleClick = ::fetchArticle,
                        stringResolver = stringResolver,
                        colours = colours
                )
        articleCardStackView.adapter = articleDetailsAdapter
    }

    private fun showLoadError() {
        articleLoadingView.hide()

        // The snackbar is attached to the content root because the card stack may never have been
        // shown.
        val rootView = window.decorView.findViewById<ViewGroup>(android.R.id.content)
        rootView.snack(stringResolver.articleNotFoundError)

        // The runnable is posted 2000 ms later, leaving the snackbar visible in the meantime.
        Handler().postDelayed(FinishWithResultRunnable(this), 2000)
    }

    fun finishWithoutAnimation() {
        finish()
        // Passing 0, 0 right after finish suppresses the exit transition.
        overridePendingTransition(0, 0)
    }

    fun fetchLinkedArticle(url: String) {
        // Linked article ids always come from the card at adapter index 0; an empty adapter throws
        // IllegalStateException.
        val firstArticle = articleDetailsAdapter.getItem(0)
            ?: throw IllegalStateException("First Article not found")
        presenter.dispatch(ArticleAction.OpenArticleLink(url, firstArticle.linkedArticleIds))
    }

    fun fetchArticle(articleId: String) {
        presenter.dispatch(ArticleAction.OpenArticle(articleId))
    }

    private class ArticleItemRemovedHandler(private val activity: BeaconArticleActivity) :
            ((BeaconArticleDetails) -> Unit) {
        /**
         * Runs after a card is closed and finishes the activity only once no cards remain.
         */
        override fun invoke(articleDetails: BeaconArticleDetails) {
            if (activity.articleDetailsAdapter.count == 0) {
                activity.finishWithoutAnimation()
            }
        }
    }

    private class ArticleUrlHandler(private val activity: BeaconArticleActivity) :
            (String) -> Unit {
        override fun invoke(url: String) {
            activity.fetchLinkedArticle(url)
        }
    }

    private class LoadArticleFunction(private val activity: BeaconArticleActivity) :
            (BeaconArticleDetails) -> Unit {
        override fun invoke(articleDetails: BeaconArticleDetails) {
            activity.fetchArticle(articleDetails.id)
        }
    }
}
