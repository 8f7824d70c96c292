/*
 * Shows one conversation's reply threads in a reversed, paged list and lets the user open the
 * reply composer. Requests go to the store selected by the "conversation" qualifier as
 * ConversationRequest dispatches. Results come back as ResourceState values handled by
 * renderState, which updates the list, the refresh spinner, the error view and the reply buttons.
 * Paging runs through an EndlessScrollListener that requests the next page, and the results stop,
 * reset or unblock it. That listener is created in setupViews, so onCreate must run before any
 * render or reload. Threads survive recreation through the saved-state bundle.
 */
package com.melvinia.beacon.internal.ui.domain.conversation

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.beacon.ui.mvi.ResourceState
import app.beacon.ui.mvi.StoreViewModel
import app.beacon.ui.mvi.ViewState
import app.beacon.ui.intent.AttachmentAction2 as AttachmentAction
import app.beacon.ui.intent.AttachmentAction as AttachmentRequest
import app.beacon.ui.intent.ConversationRequest
import app.beacon.ui.intent.ConversationResult
import com.google.android.material.snackbar.Snackbar
import com.melvinia.beacon.internal.ui.common.BeaconBaseActivity
import com.melvinia.beacon.internal.ui.common.LocalizedStrings
import com.melvinia.beacon.internal.ui.common.ThemeColours
import com.melvinia.beacon.internal.ui.common.adapter.EndlessScrollListener
import com.melvinia.beacon.internal.ui.common.widget.BeaconDataView
import com.melvinia.beacon.internal.ui.common.widget.recyclerview.HideLastDividerVerticalItemDecoration
import com.melvinia.beacon.internal.ui.common.widget.refreshlayout.DelegatedSwipeRefreshLayout
import com.melvinia.beacon.internal.ui.domain.conversation.reply.BeaconComposeReplyActivity
import com.melvinia.beacon.internal.ui.extensions.applyBeaconColor
import com.melvinia.beacon.internal.ui.extensions.applyBeaconTextColour
import com.melvinia.beacon.internal.ui.extensions.getIntentStringExtra
import com.melvinia.beacon.internal.ui.extensions.hideKeyboard
import com.melvinia.beacon.internal.ui.extensions.openFile
import com.melvinia.beacon.internal.ui.extensions.snack
import com.melvinia.beacon.internal.ui.model.BeaconConversationPreview
import com.melvinia.beacon.internal.ui.model.BeaconConversationReplyNotification
import com.melvinia.beacon.internal.ui.model.BeaconThreadUI
import com.melvinia.beacon.ui.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named
import java.util.ArrayList

internal class BeaconConversationActivity : BeaconBaseActivity() {

    override val store: StoreViewModel by viewModel(named("conversation"))
    private val recyclerView by lazy { RecyclerViewProvider(this).invoke() }
    private val threadsAdapter by lazy {
        ConversationViewModelCreator(this).invoke()
    }

    /**
     * Created in setupViews. renderState, reloadConversation and paging all use it, so none of
     * them may run before onCreate has called setupViews.
     */
    private lateinit var moreItemsScrollListener: EndlessScrollListener
    /**
     * True from reloadConversation until a Conversation or LoadError result arrives. onResume
     * reads it so that a resume during a load does not dispatch a second GetConversation.
     */
    private var isLoading: Boolean = false

    override fun renderState(state: ResourceState) {
        when (state) {
            is ConversationResult.Conversation -> {
                updateButtonLabels()
                isLoading = false

                // Clears a pull-to-refresh spinner started by the swipe listener; showList below
                // replaces the full-screen loader shown for EmptyState.
                findViewById<DelegatedSwipeRefreshLayout>(R.id.conversationRefreshLayout)
                    .isRefreshing = false
                findViewById<TextView>(R.id.conversationTitle).text = state.conversation.subject

                // With no further threads the listener stops, so scrolling to the end requests no
                // more pages until reloadConversation resets it.
                if (!state.conversation.hasMoreThreads) {
                    moreItemsScrollListener.stop()
                }

                // Appends to the adapter. reloadConversation cleared it before dispatching, so
                // after a reload the list holds only this first page.
                threadsAdapter.addItems(state.conversation.threads)

                findViewById<BeaconDataView>(R.id.conversationDataView).showList()

                // Position 0 is the first adapter item, which the reversed layout set in
                // setupViews puts at the bottom edge.
                if (threadsAdapter.itemCount > 0) {
                    recyclerView.scrollToPosition(0)
                }

                // A saved draft shows the continue button, otherwise the add-reply button; exactly
                // one of the two is visible afterwards.
                toggleReplyButtons(state.conversation.hasDraft)
            }
            is ConversationResult.MoreThreads -> {
                // Removes the footer shown by onLoadMore. finishLoading lets the listener fire for
                // the next page again.
                threadsAdapter.setShowFooter(false)
                moreItemsScrollListener.finishLoading()

                if (!state.hasMoreThreads) {
                    moreItemsScrollListener.stop()
                }

                // Appended threads get higher positions, so the reversed layout draws them above
                // the existing ones.
                threadsAdapter.addItems(state.threads)
            }
            is ConversationResult.LoadError -> {
                findViewById<DelegatedSwipeRefreshLayout>(R.id.conversationRefreshLayout)
                    .isRefreshing = false
                isLoading = false

                findViewById<BeaconDataView>(R.id.conversationDataView)
                    .showError(state, RefreshAction(this))
                findViewById<BeaconDataView>(R.id.conversationDataView).hideKeyboard()

                // Both reply buttons are hidden, so no reply can be started for a conversation
                // that failed to load. The next Conversation result shows one of them again
                // through toggleReplyButtons.
                findViewById<Button>(R.id.conversationOpenReplyButton).visibility = View.GONE
                findViewById<Button>(R.id.conversationOpenDraftReplyButton).visibility = View.GONE
            }
            is AttachmentAction.DownloadingThreadAttachment -> {
                recyclerView.snack(strings.attachmentDownloadingMessage(state.attachment.filename))
            }
            is AttachmentAction.DownloadThreadAttachment -> {
                // This state is turned straight back into a download request for the same
                // conversation and attachment, so the download itself runs through the store.
                store.dispatch(
                    AttachmentRequest.DownloadThreadAttachment(
                        state.conversationId,
                        state.attachment
                    )
                )
            }
            is AttachmentAction.DownloadedThreadAttachment -> {
                // The callback receives the exception raised while opening the file.
                // ActivityNotFoundException means no app handles it, and any other exception gets
                // the generic message.
                openFile(state.downloadedFile) { exception ->
                    val message = if (exception is ActivityNotFoundException) {
                        strings.openActivityNotFound
                    } else {
                        strings.openErrorUnknown
                    }
                    findViewById<BeaconDataView>(R.id.conversationDataView).snack(
                        message
                    )
                }
            }
            is AttachmentAction.DownloadingError -> {
                findViewById<BeaconDataView>(R.id.conversationDataView)
                    .snack(state.throwable.localizedMessage)
            }
            is ResourceState.EmptyState -> {
                // During a pull-to-refresh the swipe spinner already shows progress, so the
                // full-screen loader appears only for loads not started by a swipe.
                if (!findViewById<DelegatedSwipeRefreshLayout>(R.id.conversationRefreshLayout).isRefreshing) {
                    findViewById<BeaconDataView>(R.id.conversationDataView).showLoading()
                }
            }
            is ResourceState.ContentState -> threadsAdapter.showLoadingMore()
            is ResourceState.UnknownErrorState -> {
                // A failed page load hides the footer and unblocks the listener without stopping
                // it, so the next scroll to the end retries paging.
                threadsAdapter.setShowFooter(false)
                moreItemsScrollListener.finishLoading()

                recyclerView.snack(strings.errorLoadingMore)
            }
        }
    }

    /**
     * Only results from the compose-reply screen are consumed. Any other request code, or a
     * compose result other than RESULT_OK, RESULT_SENT or RESULT_FAILED, falls through to the
     * superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        var handled = false

        if (requestCode == BeaconComposeReplyActivity.getRequestCode() && resultCode == Activity.RESULT_OK) {
            Snackbar.make(
                findViewById<BeaconDataView>(R.id.conversationDataView),
                strings.replySent,
                Snackbar.LENGTH_LONG
            )
                .show()
            // Passes the result on to the screen that opened this one, then reloads so the new
            // reply appears; reloadConversation clears the list first.
            setResult(Activity.RESULT_OK)
            reloadConversation()
            handled = true
        } else if (requestCode == BeaconComposeReplyActivity.getRequestCode()) {
            when (resultCode) {
                BeaconComposeReplyActivity.RESULT_SENT -> {
                    // RESULT_SENT shows the continue-draft button and RESULT_FAILED the plain
                    // add-reply button, neither reloading the conversation.
                    toggleReplyButtons(true)
                    handled = true
                }
                BeaconComposeReplyActivity.RESULT_FAILED -> {
                    toggleReplyButtons(false)
                    handled = true
                }
            }
        }

        if (!handled) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun toggleReplyButtons(isDraft: Boolean) {
        if (isDraft) {
            findViewById<Button>(R.id.conversationOpenDraftReplyButton).visibility = View.VISIBLE
            findViewById<Button>(R.id.conversationOpenReplyButton).visibility = View.GONE
        } else {
            findViewById<Button>(R.id.conversationOpenReplyButton).visibility = View.VISIBLE
            findViewById<Button>(R.id.conversationOpenDraftReplyButton).visibility = View.GONE
        }
    }

    override fun onBackPressed() {
        // Back always reports RESULT_OK to the caller, whereas the close icon set up in onCreate
        // finishes without setting a result.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before setupViews and the click listeners, since they all look up
        // their views with findViewById.
        setContentView(R.layout.hs_beacon_activity_conversation)

        setupViews()

        findViewById<ImageView>(R.id.conversationCloseImage).setOnClickListener {
            finish()
        }

        // Both buttons open the same composer; toggleReplyButtons decides which one is visible.
        findViewById<Button>(R.id.conversationOpenReplyButton).setOnClickListener {
            startReplyScreen()
        }
        findViewById<Button>(R.id.conversationOpenDraftReplyButton).setOnClickListener {
            startReplyScreen()
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        if (savedInstanceState != null) {
            savedInstanceState.getParcelableArrayList<BeaconThreadUI>(SAVE_CONVERSATION)
                ?.let {
                    // This runs after onCreate. The saved threads replace any items, and the
                    // non-empty adapter then makes onResume skip the reload.
                    threadsAdapter.clearItems()
                    threadsAdapter.addItems(it)
                }
        }
    }

    override fun onResume() {
        super.onResume()
        // Loads on first display, and again after a LoadError, since that leaves the adapter empty
        // and isLoading false. Threads that were restored or already loaded are not fetched again.
        if (threadsAdapter.items.isEmpty() && !isLoading) {
            reloadConversation()
        }
    }

    override fun handleEvent(event: ViewState) {}

    override fun updateButtonLabels() {
        findViewById<Button>(R.id.conversationOpenReplyButton).text = strings.addReply
        findViewById<Button>(R.id.conversationOpenDraftReplyButton).text =
            strings.continueWriting
    }

    /**
     * Read from the launching intent on every access; both companion starters put the conversation
     * id under EXTRA_MESSAGE.
     */
    private val messageIdExtra: String
        get() = getIntentStringExtra(EXTRA_MESSAGE)

    private fun requestPage(page: Int) {
        store.dispatch(ConversationRequest.GetMoreConversationThreads(messageIdExtra, page))
    }

    private fun reloadConversation() {
        // The order matters. isLoading guards onResume, reset re-enables a listener stopped by an
        // earlier last page, and clearing the adapter keeps the next Conversation result from
        // being appended to stale threads.
        isLoading = true
        moreItemsScrollListener.reset()
        threadsAdapter.clearItems()
        store.dispatch(ConversationRequest.GetConversation(messageIdExtra))
    }

    private fun startReplyScreen() {
        BeaconComposeReplyActivity.start(this, messageIdExtra)
        // Called right after starting the composer, so that its opening transition uses the
        // slide-up animations.
        overridePendingTransition(R.anim.hs_beacon_slide_in_up, R.anim.hs_beacon_slide_out_up)
    }

    private fun setupViews() {
        findViewById<DelegatedSwipeRefreshLayout>(R.id.conversationRefreshLayout).apply {
            setOnRefreshListener { reloadConversation() }
            setViewDelegate(ConversationPullDelegate(this@BeaconConversationActivity))
            // Casts the colours from the base class to ThemeColours; the spinner uses its primary
            // colour.
            setColorSchemeColors((colours as ThemeColours).primaryColor)
        }

        findViewById<BeaconDataView>(R.id.conversationDataView).bindAdapter(threadsAdapter)

        // The RecyclerView must use a LinearLayoutManager, because both the paging listener and
        // the reversed layout below rely on it.
        val linearLayoutManager = (recyclerView.layoutManager as LinearLayoutManager)

        moreItemsScrollListener =
            object : EndlessScrollListener(
                linearLayoutManager
            ) {
                override fun onLoadMore(currentPage: Int, totalItemCount: Int, rv: RecyclerView) {
                    // The footer shows loading progress until MoreThreads or UnknownErrorState
                    // hides it again.
                    threadsAdapter.setShowFooter(true)

                    requestPage(currentPage)
                }
            }

        recyclerView.apply {
            val decor = HideLastDividerVerticalItemDecoration(context)
            addItemDecoration(decor)
            isClickable = false
            scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
            addOnScrollListener(moreItemsScrollListener)
            layoutAnimation = null
            (layoutManager as LinearLayoutManager).apply {
                // Together these place position 0 at the bottom and fill the list upward.
                stackFromEnd = true
                reverseLayout = true
            }
        }

        // Only the add-reply button gets the beacon colours; the draft button keeps its layout
        // styling.
        findViewById<Button>(R.id.conversationOpenReplyButton).run {
            applyBeaconColor(colours)
            applyBeaconTextColour(colours)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves the adapter's current threads under the key that onRestoreInstanceState reads
        // back.
        outState.putParcelableArrayList(
            SAVE_CONVERSATION,
            threadsAdapter.items as ArrayList<out Parcelable>
        )
        super.onSaveInstanceState(outState)
    }

    companion object {
        private const val EXTRA_MESSAGE = "com.melvinia.beacon.EXTRA_MESSAGE"
        private const val SAVE_CONVERSATION = "com.melvinia.beacon.SAVE_CONVERSATION"
        /**
         * Used only by startFromPreview.
         */
        private const val REQUEST_CODE = 100

        // Accessors for the Java lambdas of this screen.
        @JvmStatic
        fun reloadFromStatic(activity: BeaconConversationActivity) = activity.reloadConversation()

        @JvmStatic
        fun openReplyScreenFromStatic(activity: BeaconConversationActivity) = activity.startReplyScreen()

        @JvmStatic
        fun requestPage(activity: BeaconConversationActivity, page: Int) = activity.requestPage(page)

        @JvmStatic
        fun getMessageId(activity: BeaconConversationActivity) = activity.messageIdExtra

        @JvmStatic
        fun getStringsFor(activity: BeaconConversationActivity) = activity.strings

        fun createIntentFromNotification(
            context: Context,
            notification: BeaconConversationReplyNotification
        ): Intent {
            return Intent(context, BeaconConversationActivity::class.java).apply {
                // If this activity is already in the task, the activities above it are closed. The
                // notification's conversation id is passed as the message extra.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtra(EXTRA_MESSAGE, notification.conversationId)
            }
        }

        fun startFromPreview(context: Activity, message: BeaconConversationPreview) {
            val intent = Intent(context, BeaconConversationActivity::class.java)
            intent.putExtra(EXTRA_MESSAGE, message.id)
            // The activity is started for a result, so the caller receives the RESULT_OK set on
            // back press or after a sent reply.
            context.startActivityForResult(intent, REQUEST_CODE)
        }
    }
}
