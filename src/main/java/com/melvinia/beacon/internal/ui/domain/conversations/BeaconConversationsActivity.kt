/*
 * Shows the list of previous conversations and drives it from a store view model. onCreate wires
 * pull-to-refresh, an endless scroll listener for further pages and an email prompt, then
 * dispatches PageAction.ResetPage on a fresh start. The store answers through renderState, which
 * routes each state to a handler that toggles the refresh spinner, the email prompt, the list view
 * and the adapter's items and footer. A first page replaces the adapter's items while a later page
 * is appended, and either one stops the scroll listener once no pages remain. Companion accessors
 * let the listener and callback classes reach private members.
 */
package com.melvinia.beacon.internal.ui.domain.conversations

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import androidx.recyclerview.widget.LinearLayoutManager
import app.beacon.ui.mvi.ResourceState
import app.beacon.ui.mvi.StoreViewModel
import app.beacon.ui.mvi.ViewState
import app.beacon.ui.intent.ConversationListState
import app.beacon.ui.intent.PageAction
import com.melvinia.beacon.internal.ui.common.BeaconBaseActivity
import com.melvinia.beacon.internal.ui.common.ThemeColours
import com.melvinia.beacon.internal.ui.common.adapter.EndlessScrollListener
import com.melvinia.beacon.internal.ui.domain.conversation.BeaconConversationActivity
import com.melvinia.beacon.internal.ui.extensions.hide
import com.melvinia.beacon.internal.ui.extensions.hideKeyboard
import com.melvinia.beacon.internal.ui.extensions.show
import com.melvinia.beacon.internal.ui.extensions.snack
import com.melvinia.beacon.internal.ui.model.BeaconConversationPreview
import com.melvinia.beacon.ui.R
import org.koin.core.qualifier.named

internal class BeaconConversationsActivity : BeaconBaseActivity() {

    /**
     * Built lazily on the first read of store, through the provider with the
     * previous_conversations qualifier.
     */
    private val conversationsStore by lazy { ConversationsViewModelProvider(this, named("previous_conversations"), null).invoke() }
    private val dataView by lazy { ConversationDataViewLookup(this)() }
    private val emailPromptView by lazy { EmailPromptViewLookup(this).invoke() }
    private val swipeRefreshLayout by lazy { RefreshLayoutLookup(this)() }
    private val recyclerView by lazy { RecyclerViewLookup(this)() }
    private val adapter by lazy { ConversationsUseCaseFactory(this)() }

    /**
     * Assigned in onCreate before loadConversations runs, and the handlers and onDestroy use it
     * too, so none of them may run before that assignment.
     */
    private lateinit var moreItemsScrollListener: EndlessScrollListener

    override val store: StoreViewModel
        get() = conversationsStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hs_beacon_activity_conversations)
        setupToolbar()

        val instance = ShowMessagesReference(this)
        swipeRefreshLayout.setOnRefreshListener(SwipeRefreshCallbackAdapter(instance))
        swipeRefreshLayout.setViewDelegate(ConversationsScrollDelegate(this))
        // The colours are cast to ThemeColours to take the primary colour for the refresh spinner.
        swipeRefreshLayout.setColorSchemeColors((colours as ThemeColours).primaryColor)

        dataView.bindAdapter(adapter)

        // The cast needs the recycler to have a LinearLayoutManager, which the paging scroll
        // listener is built with.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager

        moreItemsScrollListener = PreviousMessagesScrollListener(
            this, layoutManager
        )
        recyclerView.addOnScrollListener(moreItemsScrollListener)

        emailPromptView.setListener(ConversationActionDispatcher(this))

        // Only a fresh start clears and reloads; when the activity is rebuilt from saved state,
        // nothing is dispatched here.
        if (savedInstanceState == null) {
            loadConversations()
        }
    }

    /**
     * Order matters: the adapter is emptied and the scroll listener reset before ResetPage reaches
     * the store, so no stale rows or paging state outlive the reset.
     */
    private fun loadConversations() {
        adapter.clearItems()
        moreItemsScrollListener.reset()
        store.dispatch(PageAction.ResetPage)
    }

    override fun onViewEvent(event: ViewState) {

    }

    override fun renderState(state: ResourceState) {
        // States with no branch of their own, such as EmptyState, fall through to onBeaconEvent.
        when (state) {
            is ResourceState.ContentState -> adapter.showLoadingMore()
            is ResourceState.ErrorState -> onBeaconEvent(state)
            is ConversationListState.Conversations -> onConversationsLoaded(state)
            is ConversationListState.IdleConversations -> onIdleConversations()
            is ConversationListState.LoadingConversations -> onLoadingConversations()
            is ConversationListState.MoreConversations -> onMoreConversationsLoaded(state)
            is ConversationListState.EmptyConversations -> onEmptyConversations()
            is ConversationListState.RefreshingConversations -> onRefreshingConversations(state)
            is ResourceState.UnknownErrorState -> {
                // A failed page load only undoes the paging UI: the footer goes, the scroll
                // listener is told loading has finished, and the rows already shown stay.
                adapter.setShowFooter(false)
                moreItemsScrollListener.finishLoading()

                val errorMessage = getString(R.string.hs_beacon_error_loading_more)
                recyclerView.snack(errorMessage)
            }
            else -> onBeaconEvent(state)
        }
    }

    private fun onConversationsLoaded(state: ConversationListState.Conversations) {
        updateTitle()
        // A completed load ends any pull-to-refresh spinner and swaps the email prompt for the
        // list.
        swipeRefreshLayout.isRefreshing = false

        emailPromptView.hide()
        dataView.recyclerView.show()
        // Cleared first so a first page replaces what was shown; a reload after a reply therefore
        // does not duplicate rows.
        adapter.clearItems()

        // With no further pages, the scroll listener is stopped before the items are added.
        if (!state.hasMorePages) {
            moreItemsScrollListener.stop()
        }

        adapter.addItems(state.convos)
        dataView.showList()
        recyclerView.scheduleLayoutAnimation()
    }

    private fun onMoreConversationsLoaded(state: ConversationListState.MoreConversations) {
        // Unlike the first page, these items are appended; the loading footer shown for
        // ContentState is removed and the listener marked as no longer loading.
        adapter.setShowFooter(false)
        moreItemsScrollListener.finishLoading()

        if (!state.hasMorePages) {
            moreItemsScrollListener.stop()
        }

        adapter.addItems(state.convos)
    }

    private fun onIdleConversations() {
        dataView.showEmpty(strings.nothingFound, strings.noPreviousMessagesFound)
    }

    /**
     * Shows the email prompt in place of the list.
     */
    private fun onLoadingConversations() {
        emailPromptView.show()
        dataView.hide()
    }

    private fun onEmptyConversations() {
        onLoadingConversations() // the prompt again, should a loading state have hidden it
        emailPromptView.renderMissingEmail()
    }

    private fun onRefreshingConversations(state: ConversationListState.RefreshingConversations) {
        onLoadingConversations() // the prompt again, should a loading state have hidden it
        emailPromptView.renderInvalidEmail()
    }

    private fun onBeaconEvent(state: ResourceState) {
        when (state) {
            is ResourceState.EmptyState -> {
                // The list's own loading view is skipped during pull-to-refresh, so only the swipe
                // spinner shows.
                if (!swipeRefreshLayout.isRefreshing) {
                    dataView.showLoading()
                }
                emailPromptView.hide()
            }
            is ResourceState.ErrorState -> {
                // On error the spinner, keyboard and prompt are all put away, leaving the error
                // view with its retry action as the only thing shown.
                swipeRefreshLayout.isRefreshing = false
                emailPromptView.hideKeyboard()
                emailPromptView.hide()
                dataView.showError(state, onRetry = ShowMessagesAction(this))
            }
            else -> Unit
        }
    }

    private fun openConversation(conversation: BeaconConversationPreview) {
        BeaconConversationActivity.startFromPreview(this, conversation)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 100 together with RESULT_OK reloads; every result still goes on to
        // super.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            loadConversations()
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.hs_beacon_quit, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        // The listener holds a reference to this activity, so it is detached before destruction.
        recyclerView.removeOnScrollListener(moreItemsScrollListener)
        super.onDestroy()
    }

    override fun updateTitle() {
        setTitle(strings.previousMessages)
    }

    companion object {
        // Accessors for the Java lambdas of this screen.
        @JvmStatic
        fun getDataView(activity: BeaconConversationsActivity) = activity.dataView

        @JvmStatic
        fun openConversationFor(activity: BeaconConversationsActivity, conversation: BeaconConversationPreview) =
            activity.openConversation(conversation)

        @JvmStatic
        fun getColoursFor(activity: BeaconConversationsActivity) = activity.colours

        @JvmStatic
        fun getStringsFor(activity: BeaconConversationsActivity) = activity.strings

        @JvmStatic
        fun reload(activity: BeaconConversationsActivity) = activity.loadConversations()

        fun startForResult(activity: Activity) {
            // Started with request code 1005; the caller receives the result in its own
            // onActivityResult.
            activity.startActivityForResult(
                Intent(activity, BeaconConversationsActivity::class.java), 1005
            )
        }

        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, BeaconConversationsActivity::class.java))
        }

        fun newIntent(context: Context): Intent =
            Intent(context, BeaconConversationsActivity::class.java).apply {
                // With CLEAR_TOP, if this screen is already in the task, the activities above it
                // are finished and it comes to the front instead of a second copy.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
    }
}
