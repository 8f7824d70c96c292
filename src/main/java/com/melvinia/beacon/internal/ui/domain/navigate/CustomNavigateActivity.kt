/*
 * Shows a loading screen that requests a beacon for the signature and screen selector passed in
 * its intent, then forwards to the screen the result selects. showLoadingAndNavigate shows the
 * loading view, hides the container and dispatches BeaconRequest.GetBeacon to the store. render
 * maps each ArticleAction2 result to a target activity and finishes this one, except
 * ArticleLoading, which shows a misconfiguration error instead. An ErrorState shows an error whose
 * retry reruns showLoadingAndNavigate, so a retry follows the same path as the first request.
 */
package com.melvinia.beacon.internal.ui.domain.navigate

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import app.beacon.ui.mvi.ResourceState
import app.beacon.ui.mvi.StoreViewModel
import app.beacon.ui.mvi.ViewState
import app.beacon.ui.intent.ArticleAction2
import app.beacon.ui.intent.BeaconRequest
import com.melvinia.beacon.internal.chat.domain.chat.ChatActivity
import com.melvinia.beacon.internal.core.model.BeaconScreenSelector
import com.melvinia.beacon.internal.ui.common.BeaconBaseActivity
import com.melvinia.beacon.internal.ui.common.widget.BeaconErrorView
import com.melvinia.beacon.internal.ui.common.widget.BeaconLoadingView
import com.melvinia.beacon.internal.ui.domain.article.BeaconArticleActivity
import com.melvinia.beacon.internal.ui.domain.conversations.BeaconConversationsActivity
import com.melvinia.beacon.internal.ui.domain.home.HomeActivity
import com.melvinia.beacon.internal.ui.domain.message.BeaconSendMessageActivity
import com.melvinia.beacon.internal.ui.extensions.getStringExtraOrEmpty
import com.melvinia.beacon.ui.BeaconActivity
import com.melvinia.beacon.ui.R
import org.koin.core.qualifier.StringQualifier

internal class CustomNavigateActivity : BeaconBaseActivity() {

    /**
     * Qualifier passed to NavigateViewModelProvider when the store is first accessed.
     */
    private val qualifier = StringQualifier(
        "custom_navigate"
    )

    // Store resolved lazily with the "custom_navigate" qualifier
    override val store: StoreViewModel by lazy(
        NavigateViewModelProvider(this, qualifier, null)
    )

    fun showLoadingAndNavigate() {
        findViewById<BeaconLoadingView>(R.id.customNavigateLoadingView).apply {
            visibility = View.VISIBLE
        }
        containerView?.apply {
            visibility = View.GONE
        }
        val signature = intent.getStringExtraOrEmpty(BeaconActivity.KEY_SIGNATURE)
        // Without a selector extra, the request falls back to BeaconScreenSelector.default().
        val screen = if (intent.hasExtra(BeaconActivity.KEY_SCREEN_SELECTOR)) {
            intent.getSerializableExtra(BeaconActivity.KEY_SCREEN_SELECTOR) as BeaconScreenSelector
        } else {
            BeaconScreenSelector.default()
        }
        store.dispatch(BeaconRequest.GetBeacon(signature, screen))
    }

    override fun render(state: ResourceState) {
        // States that match no branch leave the screen as it is.
        when (state) {
            is ArticleAction2.ArticleIdle -> {
                // Each navigation branch starts its target screen and then calls finishScreen().
                HomeActivity.launch(this)
                finishScreen()
            }

            is ArticleAction2.Article -> {
                startActivity(BeaconArticleActivity.newIntent(this, state.articleId))
                finishScreen()
            }

            is ArticleAction2.ArticleClosed -> {
                BeaconConversationsActivity.start(this)
                finishScreen()
            }

            is ArticleAction2.ArticleEmpty -> {
                BeaconSendMessageActivity.start(this)
                finishScreen()
            }
            is ArticleAction2.ArticleRetry -> {
                ChatActivity.startChat(this)
                finishScreen()
            }
            is ArticleAction2.ArticleLoading -> {
                findViewById<BeaconLoadingView>(R.id.customNavigateLoadingView).apply {
                    visibility = View.GONE
                }
                findViewById<BeaconErrorView>(R.id.customNavigateErrorView)
                    .showMisconfiguredError()
                title = stringResolver.homeTitle
                containerView?.apply {
                    visibility = View.VISIBLE
                }
            }
            is ResourceState.ErrorState -> {
                findViewById<BeaconLoadingView>(R.id.customNavigateLoadingView).apply {
                    visibility = View.GONE
                }
                // The retry callback shows the loading view again and dispatches a fresh GetBeacon
                // request.
                findViewById<BeaconErrorView>(R.id.customNavigateErrorView).showError(
                    state
                ) { showLoadingAndNavigate() }
            }
        }
    }

    override fun onEvent(event: ViewState) {
        // NoOp
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hs_beacon_activity_custom_navigate)
        setupToolbar()

        // A request is dispatched only on first creation; when the activity is recreated with
        // saved state, no new request is sent.
        savedInstanceState ?: showLoadingAndNavigate()
    }

    /**
     * Retry goes through the error view's callback in render instead.
     */
    override fun onRetry() {
        // NoOp
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.hs_beacon_quit, menu)
        return super.onCreateOptionsMenu(menu)
    }

    companion object {
        /**
         * Puts the selector and signature under the same keys that showLoadingAndNavigate reads
         * back.
         */
        @JvmStatic
        fun start(context: Context, signature: String, screen: BeaconScreenSelector) =
            Intent(context, CustomNavigateActivity::class.java)
                .apply {
                    putExtra(BeaconActivity.KEY_SCREEN_SELECTOR, screen)
                    putExtra(BeaconActivity.KEY_SIGNATURE, signature)
                }
                .let(context::startActivity)
    }
}
