/*
 * Drives the Beacon home screen, a two-page pager with an answers page for article search and an
 * ask page offering chat, send-message and previous-conversation entry points. User input becomes
 * actions dispatched to the store, and each state the store emits comes back through render.
 * Render chooses a layout (tabbed, single titled page, loading, error or misconfigured) and hands
 * data to the answers view and the ask chooser view. The initial load reads a signature and an
 * optional search term from the launching intent, so the companion launch helpers must write the
 * same extras that dispatchInitialLoad reads. Document articles open in a separate activity whose
 * result returns through onActivityResult.
 */
package com.melvinia.beacon.internal.ui.domain.home

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Menu
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.viewpager.widget.ViewPager
import com.melvinia.beacon.internal.chat.domain.chat.ChatActivity
import com.melvinia.beacon.internal.ui.common.BeaconBaseActivity
import com.melvinia.beacon.internal.ui.domain.article.BeaconArticleActivity
import com.melvinia.beacon.internal.ui.domain.conversations.BeaconConversationsActivity
import com.melvinia.beacon.internal.ui.domain.message.BeaconSendMessageActivity
import com.melvinia.beacon.internal.ui.extensions.applyBeaconColour
import com.melvinia.beacon.internal.ui.extensions.applyBeaconTextColour
import com.melvinia.beacon.internal.ui.extensions.getStringExtraOrEmpty
import com.melvinia.beacon.internal.ui.extensions.snack
import com.melvinia.beacon.internal.ui.model.ArticleDocUI
import com.melvinia.beacon.internal.ui.model.ArticleLinkUI
import com.melvinia.beacon.internal.ui.model.ArticleUI
import com.melvinia.beacon.internal.ui.model.BeaconAgent
import com.melvinia.beacon.internal.ui.model.SearchResult
import com.melvinia.beacon.model.FocusMode
import com.melvinia.beacon.ui.BeaconActivity
import com.melvinia.beacon.ui.R
import app.beacon.ui.mvi.ResourceState
import app.beacon.ui.mvi.StoreViewModel
import app.beacon.ui.mvi.ViewState
import app.beacon.ui.intent.HelpAction.DoSearch
import app.beacon.ui.intent.HelpAction.GetBeacon
import app.beacon.ui.intent.HelpAction.Idle
import app.beacon.ui.intent.HelpAction.OpenArticleLink
import app.beacon.ui.intent.HelpAction.OpenToSearch
import app.beacon.ui.intent.AskState.Answer
import app.beacon.ui.intent.AskState.AnswerContent
import app.beacon.ui.intent.AskState.Ask
import app.beacon.ui.intent.AskState.Empty
import app.beacon.ui.intent.AskState.Hidden
import kotlinx.android.synthetic.main.hs_beacon_activity_home.*
import org.koin.core.qualifier.StringQualifier

internal class HomeActivity : BeaconBaseActivity() {
    /**
     * Created on first access with the "home" qualifier and no parameters.
     */
    override val store : StoreViewModel by lazy(
      HomeViewModelProvider(this, StringQualifier("home"), null)
    )
    /**
     * Each listener is one lazily created instance, so showTabs can remove and re-add the same
     * object instead of stacking new ones.
     */
    private val homePageChangeListener by lazy { HomePageChangeListener(this) }
    private val homeTabSelectedListener by lazy { HomeTabSelectedListener(this) }
    /**
     * Declaration order is the page order: ANSWER has ordinal 0 and ASK has ordinal 1. The
     * ordinals serve both as pager item indexes and as tab indexes.
     */
    internal enum class HomeTab {
        ANSWER,
        ASK
    }


    /**
     * Link articles go back through the store with their URL. Doc articles start the article
     * activity with ArticleRequestCode so that its error result can reach onActivityResult.
     */
    fun openArticle(articleUI: ArticleUI) {
        when (articleUI) {
            is ArticleLinkUI -> store.dispatch(
              OpenArticleLink(articleUI.url)
            )
            is ArticleDocUI -> {
                BeaconArticleActivity.newIntent(baseContext, articleUI.id)
                    .let { startActivityForResult(it, ArticleRequestCode) }
                // Passing zero for both animations opens the article with no transition.
                overridePendingTransition(0, 0)
            }
        }
    }

    /**
     * Used for AnswerContent states: only the answers page with a title, and shouldSendEvents set
     * to false hides the list footer.
     */
    private fun showAnswerResult(searchResult: SearchResult) {
        showNoTabsPage(HomeTab.ANSWER, strings().howCanWeHelp)
        showSearchState(searchResult, shouldSendEvents = false)
    }

    /**
     * shouldSendEvents is forwarded as showFooter and is true only from the tabbed WithSearch
     * render. Empty offers a jump to the ASK page, Error retries the same term and page, and Idle
     * and Cleared leave the view as it is.
     */
    private fun showSearchState(searchResult: SearchResult, shouldSendEvents: Boolean) {
        when (searchResult) {
            is SearchResult.Empty -> homeAnswersView.showEmptyState(shouldSendEvents) { setCurrentPage(homeViewPager, HomeTab.ASK) }
            is SearchResult.Loading -> homeAnswersView.showSearchLoading(searchResult.searchTerm)
            is SearchResult.LoadingMore -> homeAnswersView.clearArticles()
            is SearchResult.Initial -> {
                homeAnswersView.showArticles(
                    articles = searchResult.items,
                    hasMorePages = searchResult.hasMore,
                    showFooter = shouldSendEvents)
            }
            is SearchResult.More -> {
                homeAnswersView.appendArticles(
                    articles = searchResult.items,
                    hasMorePages = searchResult.hasMore,
                    showFooter = shouldSendEvents)
            }
            is SearchResult.Error -> homeAnswersView.showError { dispatchSearch(searchResult.searchTerm, searchResult.page) }
            is SearchResult.ErrorLoadingMore -> homeAnswersView.stopLoadingMore()
            is SearchResult.Idle, is SearchResult.Cleared -> Unit
        }
    }

    private fun showAnswersList(
        results: List<ArticleUI>
    ) {
        homeAnswersView.replaceArticles(results)
    }

    /**
     * Unlike the tabbed path, this replaces the list without calling showContent, so the ask
     * chooser is not re-rendered.
     */
    private fun showAnswers(
        results: List<ArticleUI>
    ) {
        showNoTabsPage(HomeTab.ANSWER, strings().howCanWeHelp)
        showAnswersList(results)
    }

    fun openChat() {
        ChatActivity.startChat(this)
    }

    fun openSendMessage() {
        BeaconSendMessageActivity.start(this)
    }

    fun openConversations() {
        BeaconConversationsActivity.start(this)
    }

    /**
     * Shows only the ask page. Chat appears only when chat agents are available, and previous
     * messages appear only when some exist.
     */
    private fun showAsk(
        hasPreviousMessages: Boolean,
        isChatAgentsAvailable: Boolean,
        agents: List<BeaconAgent>
    ) {
        showNoTabsPage(HomeTab.ASK, strings().ask)
        homeAskChooserView.renderContent(
            showChat = isChatAgentsAvailable,
            showPreviousMessages = hasPreviousMessages,
            agents = agents
        )
    }

    /**
     * Single-page mode hides the tabs and the loading and error views, and shows the title in
     * place of tab labels.
     */
    private fun showNoTabsPage(tab: HomeTab, title: String) {
        homeLoading.visibility = View.GONE
        homeErrorView.visibility = View.GONE
        homeTabs.visibility = View.GONE
        homeAppBarContainer.visibility = View.VISIBLE
        homeNoTabsTitle.let { view ->
            view.text = title
            view.visibility = View.VISIBLE
        }
        homeViewPager.let { viewPager ->
            setCurrentPage(viewPager, tab)
            // Swiping is disabled so the user cannot leave the chosen page while no tabs are
            // shown.
            viewPager.isHorizontalScrollEnabled = false
            viewPager.visibility = View.VISIBLE
        }
    }

    /**
     * Links the tabs to the pager so each tab maps to the page with the same index.
     */
    private fun showTabs() {
        homeTabs.let { tabs ->
            tabs.setSelectedTabIndicator(R.drawable.hs_beacon_tab_selected_indicator)
            tabs.setupWithViewPager(homeViewPager)
            tabs.visibility = View.VISIBLE
        }
        // Render calls this on every tabbed state, and removing before adding keeps exactly one
        // registration of each listener.
        homeViewPager.removeOnPageChangeListener(homePageChangeListener)
        homeViewPager.addOnPageChangeListener(homePageChangeListener)
        homeTabs.removeOnTabSelectedListener(homeTabSelectedListener)
        homeTabs.addOnTabSelectedListener(homeTabSelectedListener)
    }

    fun setCurrentPage(
        viewPager: ViewPager,
        tab: HomeTab
    ) {
        // Passing false jumps straight to the page without a smooth-scroll animation.
        viewPager.setCurrentItem(tab.ordinal, false)
    }

    /**
     * The close icon is tinted with the Beacon text colour. SRC_ATOP keeps the icon shape, and a
     * null drawable just skips the tint.
     */
    override fun applyBeaconColours() {
        super.applyBeaconColours()

        homeAppBarContainer.applyBeaconColour(colours())
        AppCompatResources.getDrawable(this, R.drawable.hs_beacon_ic_close_light)?.let {
            val iconColor = colours().textColor
            it.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP)
            homeAppBarExitButton.setImageDrawable(it)
        }
        homeTabs.applyBeaconColour(colours())
        homeNoTabsTitle.applyBeaconTextColour(colours())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any synthetic view reference below is touched.
        setContentView(R.layout.hs_beacon_activity_home)
        setupToolbar()

        homeAppBarExitButton.setOnClickListener(HomeToolbarClickListener(this))
        homeAskChooserView.setClickListeners(chatOnClick = ::openChat, messageOnClick = ::openSendMessage, previousMessageOnClick = ::openConversations)

        homeAnswersView.setListeners(
            onSearch = ::dispatchSearch,
            onSearchTextCleared = ::clearSearchResults,
            articleClick = ::openArticle,
            getInTouchClick = { setCurrentPage(homeViewPager, HomeTab.ASK) }
        )

        // Colours are applied once here so that views are styled before the first state arrives.
        applyBeaconColours()

        // Loads only on a fresh start. On recreation, savedInstanceState is non-null and no new
        // load is dispatched.
        if (savedInstanceState == null) {
            dispatchInitialLoad()
        }
    }

    override fun render(viewState: ResourceState) {
        // Colours are re-applied on every state, so a change in config colours shows up on the
        // next render.
        applyBeaconColours()

        when (viewState) {
            is Answer.WithSuggestions -> {
                val articles = viewState.answer.suggestions
                val hasPreviousMessages = viewState.ask.hasPreviousMessages
                val isChatAgentsAvailable = viewState.ask.chatAgentsAvailable
                val agents = viewState.ask.agents
                val focusMode = viewState.focusMode
                // ASK_FIRST shows tabs opened on ASK. SELF_SERVICE shows only the answers page
                // with a title. Any other mode shows tabs with ANSWER selected.
                when (focusMode) {
                    FocusMode.ASK_FIRST -> {
                        showTabs()
                        setCurrentPage(homeViewPager, HomeTab.ASK)
                    }
                    FocusMode.SELF_SERVICE -> {
                        showNoTabsPage(HomeTab.ANSWER, strings().howCanWeHelp)
                    }
                    else -> {
                        showTabs()
                        homeTabs.getTabAt(HomeTab.ANSWER.ordinal)?.select()
                    }
                }
                // The suggestions replace the article list in every focus mode before the shared
                // content setup runs.
                showAnswersList(articles)
                showContent(hasPreviousMessages, isChatAgentsAvailable, agents)
            }
            is Answer.WithSearch -> {
                val searchResult = viewState.answer.searchResult
                val hasPreviousMessages = viewState.ask.hasPreviousMessages
                val isChatAgentsAvailable = viewState.ask.chatAgentsAvailable
                val agents = viewState.ask.agents
                val focusMode = viewState.focusMode
                // Search results always use the tabbed layout. SELF_SERVICE only hides a title
                // left over from an earlier single-page render.
                showTabs()
                when (focusMode) {
                    FocusMode.SELF_SERVICE -> homeNoTabsTitle.visibility = View.GONE
                    else -> Unit
                }
                showSearchState(searchResult, shouldSendEvents = true)
                showContent(hasPreviousMessages, isChatAgentsAvailable, agents)
            }
            is Ask -> {
                showAsk(
                    hasPreviousMessages = viewState.hasPreviousMessages,
                    isChatAgentsAvailable = viewState.chatAgentsAvailable,
                    agents = viewState.agents
                )
            }
            is AnswerContent.WithSuggestions -> showAnswers(viewState.suggestions)
            is AnswerContent.WithSearch -> showAnswerResult(viewState.searchResult)
            is Empty -> {
                homeAppBarContainer.visibility = View.GONE
                homeErrorView.showMisconfiguredError()
                homeLoading.visibility = View.GONE
                homeViewPager.visibility = View.GONE
            }
            is ResourceState.EmptyState -> {
                homeAppBarContainer.visibility = View.GONE
                homeLoading.visibility = View.VISIBLE
                homeErrorView.visibility = View.GONE
                homeViewPager.visibility = View.GONE
            }
            is ResourceState.ErrorState -> {
                homeAppBarContainer.visibility = View.GONE
                homeLoading.visibility = View.GONE
                // Retry repeats the whole initial load from the intent extras.
                homeErrorView.showError(viewState) { dispatchInitialLoad() }
                homeViewPager.visibility = View.GONE
            }
            is Hidden -> {
                openChat()
                finishBeacon()
            }
        }
    }

    /**
     * Shared by both tabbed states. It reveals the pager and app bar, renders the ask chooser and
     * then relabels the tabs.
     */
    private fun showContent(
        hasPreviousMessages: Boolean,
        isChatAgentsAvailable: Boolean,
        agents: List<BeaconAgent>
    ) {
        homeErrorView.visibility = View.GONE
        homeLoading.visibility = View.GONE
        homeViewPager.visibility = View.VISIBLE
        homeAppBarContainer.visibility = View.VISIBLE
        homeAskChooserView.renderContent(
            showChat = isChatAgentsAvailable,
            showPreviousMessages = hasPreviousMessages,
            agents = agents)
        updateTabTitles()
    }

    override fun onEvent(viewEvent: ViewState) {
        // No events to handle
    }

    /**
     * Labels are looked up by HomeTab ordinal, and a missing tab is skipped through the safe call.
     */
    override fun updateTabTitles() {
        homeTabs.getTabAt(HomeTab.ANSWER.ordinal)?.text = strings().answers
        homeTabs.getTabAt(HomeTab.ASK.ordinal)?.text = strings().ask

    }

    /**
     * An article error result shows a snackbar. The 1011/2001 pair reloads the screen, and every
     * other combination goes to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == ArticleRequestCode &&
            resultCode == 2002) {
            beacon_root.snack(strings().docsArticleErrorText)
        } else if (requestCode == 1011 &&
            resultCode == 2001) {
            reloadAfterResult()
        } else
            super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.hs_beacon_quit, menu)
        return super.onCreateOptionsMenu(menu)
    }

    fun onToolbarClick() {
        navigationHandler.closeActivity(this)
    }

    private fun finishBeacon() {
        finish()
    }

    /**
     * A chat that ended with the close-all result reloads Home instead of closing it.
     */
    private fun reloadAfterResult() {
        dispatchInitialLoad()
    }

    /**
     * Clearing the search text returns the store to its Idle search state.
     */
    fun clearSearchResults() {
        store.dispatch(Idle)
    }

    /**
     * The page defaults to 1, while the error retry in showSearchState passes the failed page
     * explicitly.
     */
    fun dispatchSearch(searchTerm: String, page: Int = 1) {
        store.dispatch(DoSearch(searchTerm, page))
    }

    internal companion object {
        /**
         * Written by launchWithSearch and read back by dispatchInitialLoad.
         */
        private const val SearchTermKey =
            "com.melvinia.beacon.ui.SEARCH_TERM"

        /**
         * Matched in onActivityResult to recognise results from the article activity.
         */
        private const val ArticleRequestCode = 1004

        /**
         * Adds no extras, so the initial load depends on what getStringExtraOrEmpty returns for
         * missing keys.
         */
        fun launch(context: Context) {
            context.startActivity(
              Intent(context, HomeActivity::class.java)
            )
        }

        fun launchWithSearch(context: Context, signature : String, searchTerm: String) {
            context.startActivity(
              Intent(
                context,
                HomeActivity::class.java
              ).apply {
                  this.putExtra(SearchTermKey, searchTerm)
                  // Stored under BeaconActivity.KEY_SIGNATURE, the key dispatchInitialLoad reads.
                  this.putExtra(BeaconActivity.KEY_SIGNATURE, signature)
              })
        }
    }

    /**
     * A non-empty search term opens straight into a search with the signature. Otherwise only the
     * Beacon for that signature is requested.
     */
    fun dispatchInitialLoad() {
        intent.apply {
            val signature = getStringExtraOrEmpty(BeaconActivity.KEY_SIGNATURE)
            val searchTerm = getStringExtraOrEmpty(SearchTermKey)
            if (searchTerm.isNotEmpty()) {
                store.dispatch(
                  OpenToSearch(signature, searchTerm)
                )
            } else {
                store.dispatch(GetBeacon(signature))
            }
        }
    }
}
