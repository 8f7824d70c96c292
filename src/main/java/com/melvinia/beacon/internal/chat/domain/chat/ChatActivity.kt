/*
 * Runs the chat screen. It sends user actions to a store view model as actions, and redraws the
 * screen from the states and one-off events that come back through handleState and handleEvent.
 * States fill the message list, the bottom bar and the header, or switch to error and ended views.
 * The callbacks given to the adapter and the bottom bar are small objects that hold this activity.
 * The companion functions take the activity as an argument and reach its private members. Two
 * flags set while rendering states decide whether back shows the end-chat dialog or leaves the
 * screen.
 */
package com.melvinia.beacon.internal.chat.domain.chat

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melvinia.beacon.internal.chat.common.ChatStateManager.EndReason
import com.melvinia.beacon.internal.chat.common.FullScreenImageActivity
import com.melvinia.beacon.internal.chat.domain.chat.attachment.ChatAdapter
import com.melvinia.beacon.internal.chat.model.AuthorUi
import com.melvinia.beacon.internal.chat.model.ChatItemUi
import com.melvinia.beacon.internal.chat.model.ChatMediaUi
import com.melvinia.beacon.internal.ui.common.BeaconBaseActivity
import com.melvinia.beacon.internal.ui.domain.conversations.BeaconConversationsActivity
import com.melvinia.beacon.internal.ui.extensions.applyBeaconColour
import com.melvinia.beacon.internal.ui.extensions.extension
import com.melvinia.beacon.internal.ui.extensions.getDataUri
import com.melvinia.beacon.internal.ui.extensions.handleUpFromSecondary
import com.melvinia.beacon.internal.ui.extensions.hide
import com.melvinia.beacon.internal.ui.extensions.hideKeyboard
import com.melvinia.beacon.internal.ui.extensions.openFileFromUri
import com.melvinia.beacon.internal.ui.extensions.openFileSelector
import com.melvinia.beacon.internal.ui.extensions.show
import com.melvinia.beacon.internal.ui.extensions.snack
import com.melvinia.beacon.internal.ui.model.BeaconAgent
import com.melvinia.beacon.internal.ui.model.FileTooLarge
import com.melvinia.beacon.internal.ui.model.IOError
import com.melvinia.beacon.internal.ui.model.InvalidExtension
import com.melvinia.beacon.ui.R
import app.beacon.ui.intent.AttachmentErrorEvent
import app.beacon.ui.intent.SendReply
import app.beacon.ui.mvi.ResourceState
import app.beacon.ui.mvi.ResourceState.ErrorState
import app.beacon.ui.mvi.ReducerViewModel
import app.beacon.ui.mvi.StoreViewModel
import app.beacon.ui.mvi.ViewState
import app.chat.ui.viewmodel.ChatAction.ActionCancel
import app.chat.ui.viewmodel.ChatAction.ActionClose
import app.chat.ui.viewmodel.ChatAction.ActionDismiss
import app.chat.ui.viewmodel.ChatAction.ActionLifecycleStart
import app.chat.ui.viewmodel.ChatAction.ActionOpen
import app.chat.ui.viewmodel.ChatAction.ActionResendFailedAttachment
import app.chat.ui.viewmodel.ChatAction.ActionSaveEmail
import app.chat.ui.viewmodel.ChatAction.ActionSendMessage
import app.chat.ui.viewmodel.ChatAction.ActionSendSelectedAttachment
import app.chat.ui.viewmodel.ChatAction.ActionSubmit
import app.chat.ui.viewmodel.ChatAction.ActionTap
import app.chat.ui.viewmodel.ChatEvent.EventAgentAssigned
import app.chat.ui.viewmodel.ChatEvent.EventClosed
import app.chat.ui.viewmodel.ChatEvent.EventDisconnected
import app.chat.ui.viewmodel.ChatEvent.EventIdle
import app.chat.ui.viewmodel.ChatEvent.EventLoaded
import app.chat.ui.viewmodel.ChatEvent.EventLocalFileOpened
import app.chat.ui.viewmodel.ChatEvent.EventOpened
import app.chat.ui.viewmodel.ChatEvent.EventReconnected
import app.chat.ui.viewmodel.ChatEvent.EventTyping
import app.chat.ui.viewmodel.ChatUpdate.UpdateCreated
import app.chat.ui.viewmodel.ChatUpdate.UpdateFinished
import app.chat.ui.viewmodel.ChatUpdate.UpdateInitial
import app.chat.ui.viewmodel.ChatUpdate.UpdateMissingEmail
import app.chat.ui.viewmodel.ChatUpdate.UpdateStarted
import kotlinx.android.synthetic.main.hs_beacon_activity_chat.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named

internal class ChatActivity : BeaconBaseActivity(), EndChatBottomDialogFragment.EndChatDialogListener {

    /**
     * Assigned in onCreate. getChatAdapter or any state render before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var chatAdapter: ChatAdapter

    /**
     * Built when the activity is constructed, but only attached to the adapter in onCreate. It is
     * then notified of every later submitEvents change.
     */
    private val adapterDataObserver = ChatScrollObserver(this)
    /**
     * Set to true only by UpdateCreated and UpdateStarted, and to false by UpdateInitial,
     * UpdateMissingEmail and UpdateFinished. It gates the end-chat dialog and sendAttachmentUri.
     */
    private var isConversationActive = false
    /**
     * Set to true by ErrorState and never cleared in this class. Once set, back always exits
     * instead of offering to end the chat.
     */
    private var hasMessageError = false

    /**
     * Resolved through Koin with the "CHAT_SCREEN" qualifier, so it survives configuration changes
     * with the rest of the view model.
     */
    override val store: StoreViewModel by viewModel(named("CHAT_SCREEN"))

    /**
     * One instance per onCreate. Reusing it lets the isAdded check stop a second copy from being
     * shown.
     */
    private lateinit var endChatBottomDialogFragment: EndChatBottomDialogFragment

    private lateinit var chatHeaderHelper: ChatHeaderRenderer

    /**
     * The screen stays open. Whatever ending follows arrives later as a state in handleState.
     */
    override fun onEndChat() {
        store.dispatch(ActionCancel)
    }

    /**
     * The submit action is dispatched before the screen closes, so it is sent while the activity
     * still exists.
     */
    override fun onHideChat() {
        store.dispatch(ActionSubmit)
        closeScreen()
    }

    fun onChatStarted() {
        // Do nothing
    }

    override fun applyBeaconTheme() {
        super.applyBeaconTheme()
        // Runs after the base theme so the recycler gets the Beacon colours on top of it.
        chatHistoryRecycler.applyBeaconColour(colours)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results with request code 1009 are handled. Cancelled results, other
        // codes and intents with no data URI are ignored. Unlike sendAttachmentUri, this path does
        // not check isConversationActive.
        if (requestCode == 1009 && resultCode == Activity.RESULT_OK) {
            data.getDataUri()?.let {
                store.dispatch(ActionSendSelectedAttachment(it))
            }
        }
    }

    override fun onBackPressed() {
        showEndChatDialogOrExit()
    }

    override fun onDestroy() {
        // On rotation the store outlives the activity, so ActionDismiss is sent only when the
        // activity is really going away.
        if (!isChangingConfigurations) {
            store.dispatch(ActionDismiss)
        }
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before setupToolbar and applyBeaconTheme, because both reach views
        // from this layout.
        setContentView(R.layout.hs_beacon_activity_chat)

        setupToolbar()

        // Created after the toolbar is set up. The lambda makes the header's close control follow
        // the same back rule as onBackPressed.
        chatHeaderHelper = ChatHeaderRenderer(this, strings, colours)
        chatHeaderHelper.setup(
            { showEndChatDialogOrExit() },
            this
        )
        applyBeaconTheme()

        // attachmentFinishedLoading gets a consumer that does nothing. Each other callback holds
        // this activity and routes back into it.
        chatAdapter = ChatAdapter(
            messageFailToDeliverCallback = ChatItemClickHandler(this),
            attachmentFinishedLoading = NoOpIntConsumer.instance,
            onOpenAttachment = ChatMediaClickHandler(this),
            // The two function references are raw Java Function types.
            attachmentUploadFailsListener = AttachmentRetryReference(this) as (ChatMediaUi) -> Unit,
            onImageTap = FullScreenImageReference(this) as (String, View) -> Unit
        )

        with(chatHistoryRecycler) {
            // The list is vertical and not reversed, so adapter position 0 is drawn at the top.
            layoutManager =
                LinearLayoutManager(
                    baseContext,
                    RecyclerView.VERTICAL,
                    false
                )
            adapter = chatAdapter
        }

        // Registered after the adapter is set on the recycler, so the first submitEvents is
        // already observed.
        chatAdapter.registerAdapterDataObserver(adapterDataObserver)

        endChatBottomDialogFragment = EndChatBottomDialogFragment.newInstance()

        // ActionClose is dispatched only on a fresh start. After recreation the retained store
        // already holds the current state.
        if (savedInstanceState == null) {
            store.dispatch(ActionClose)
        }
    }

    override fun onStart() {
        super.onStart()
        // Dispatched on every start, including returns from the file picker or the full-screen
        // image, with this activity passed to the store.
        store.dispatch(ActionLifecycleStart(this))
    }

    /**
     * Every state branch sets or leaves the two flags before drawing. That way onBackPressed
     * always acts on the state drawn most recently.
     */
    override fun handleState(state: ResourceState) {
        when (state) {
            is ErrorState -> {
                // The error view replaces the chat content. The flag keeps back from offering the
                // end-chat dialog from now on.
                hasMessageError = true
                chatMessageErrorView.showError(state)

                hideChatContent()
            }
            is UpdateInitial -> {
                isConversationActive = false
                chatHeaderHelper.hideCloseButton()
                renderChatItems(
                    events = state.events,
                    agents = state.fields.agents,
                )
            }
            is UpdateMissingEmail -> {
                // Same as UpdateInitial except that isExpanded is true. It reaches the bottom bar
                // as isEmailMode, and attachments stay off.
                isConversationActive = false
                chatHeaderHelper.hideCloseButton()
                renderChatItems(
                    events = state.events,
                    agents = state.fields.agents,
                    isInputEnabled = false,
                    isExpanded = true,
                )
            }
            is UpdateCreated -> {
                isConversationActive = true
                chatHeaderHelper.showCloseButton()
                renderChatItems(
                    events = state.events,
                    agents = state.fields.agents,
                )
            }
            is UpdateStarted -> {
                isConversationActive = true
                // renderChatItems is not used here because the header shows the assigned agent
                // instead of the agent list. Attachments follow state.fields.attachmentsEnabled
                // instead of defaulting to off.
                with(chatAdapter) {
                    submitEvents(state.events)
                }
                showChatContent(isInputEnabled = state.fields.attachmentsEnabled, isExpanded = false)
                updateHeader(state.fields.assignedAgent)
                chatHeaderHelper.showCloseButton()
            }
            is UpdateFinished -> {
                // The list, the bottom bar, the keyboard and any error view are cleared before the
                // ended view is chosen, so only the ended view remains.
                isConversationActive = false
                hideChatContent()
                chatMessageErrorView.hide()

                chatHeaderHelper.showEndedChatHeader()

                // STALE_UNASSIGNED gives a return-only view, and USER_END_CHAT_UNASSIGNED gives a
                // view with a home action. Every other reason gives the tick view, which shows the
                // custom message only when emailTranscriptEnabled is true.
                when (state.reason) {
                    EndReason.STALE_UNASSIGNED -> {
                        chatEndedView.showEndedReturnOnly(
                            ChatActivityFinishHandler(this)
                        )
                    }
                    EndReason.USER_END_CHAT_UNASSIGNED -> {
                        chatEndedView.showEndedWithHome(
                            ChatActivityFinishAction(this)
                        )
                    }
                    else -> {
                        chatEndedView.showEndedWithTick(
                            showCustomMessage = state.emailTranscriptEnabled,
                            returnHomeClick = ChatActivityStateAction(this),
                            viewConversationClick = ChatActivityResetAction(this)
                        )
                    }
                }
            }
        }
    }

    /**
     * Handles one-off events that are not redrawn on recreation. The when has no else branch, so
     * events not listed here are ignored.
     */
    override fun handleEvent(event: ViewState) {
        when {
            event is EventReconnected -> chatBottomBar.clearInput()
            event is EventTyping -> {
                chatBottomBar.showError(strings.emailValidationLabel)
            }
            event is EventAgentAssigned -> {
                val assignedAgent = event.agent
                updateHeader(assignedAgent)
                chatHeaderHelper.setAssignedAgent(assignedAgent)
            }
            event is EventDisconnected -> {
                // Dismisses only a dialog that is attached and visible, so a disconnect while no
                // dialog is open does nothing.
                if (endChatBottomDialogFragment.isAdded && endChatBottomDialogFragment.isVisible) {
                    endChatBottomDialogFragment.dismiss()
                }
            }
            event is SendReply -> openFileSelector()
            event is EventLoaded -> {
                chatBottomBar.setLoading(true)
            }
            event is EventOpened -> {
                chatBottomBar.setLoading(false)
            }
            event is AttachmentErrorEvent -> when (val attachmentError = event.error) {
                is FileTooLarge -> {
                    chatSnackCoordinator.snack(strings.attachmentSizeErrorText)
                }
                is InvalidExtension -> {
                    chatSnackCoordinator.snack(
                        strings.invalidExtensionError(
                            attachmentError.documentFileCompat?.extension().orEmpty()
                        )
                    )
                }
                is IOError -> {
                    chatSnackCoordinator.snack(strings.chatbotGenericError)
                }
            }
            event is EventLocalFileOpened -> openFileFromUri(event.uri)
            event is EventClosed -> {
                chatSnackCoordinator.snack(strings.chatDownloadError)
            }
            event is EventIdle -> {
                chatSnackCoordinator.snack(strings.maxAttachmentsReached)
            }
        }
    }

    /**
     * The keyboard is hidden through the bottom bar so it does not stay open over the error or
     * ended views.
     */
    private fun hideChatContent() {
        chatHistoryRecycler.hide()
        chatBottomBar.hide()
        chatBottomBar.hideKeyboard()
    }

    /**
     * The dialog appears only while a conversation is active and no error has been shown. The
     * isAdded check keeps repeated back presses from stacking copies. In every other case the
     * screen exits.
     */
    private fun showEndChatDialogOrExit() {
        if (isConversationActive && !hasMessageError) {
            if (!endChatBottomDialogFragment.isAdded) {
                endChatBottomDialogFragment.show(
                    supportFragmentManager,
                    "EndChatBottomDialogFragment"
                )
            }
        } else {
            exitToSecondary()
        }
    }

    /**
     * Both flags default to false, so UpdateInitial and UpdateCreated show the bar with
     * attachments off and outside email mode.
     */
    private fun renderChatItems(
        events: List<ChatItemUi>,
        agents: List<BeaconAgent>,
        isInputEnabled: Boolean = false,
        isExpanded: Boolean = false,
    ) {
        chatAdapter.submitEvents(events)
        showChatContent(isInputEnabled, isExpanded)
        chatHeaderHelper.setAgents(agents)
    }

    /**
     * Hides the error and ended views first, so that going from either of them back to content
     * leaves only the chat visible. The bar is re-bound with new callbacks on each call.
     */
    private fun showChatContent(isInputEnabled: Boolean, isExpanded: Boolean) {
        chatMessageErrorView.hide()
        chatEndedView.hide()

        chatHistoryRecycler.show()
        chatBottomBar.show()

        chatBottomBar.bind(
            allowAttachments = isInputEnabled,
            attachmentClick = ChatEventDispatchAction(this),
            isEmailMode = isExpanded,
            isTyping = ChatBooleanHandler(this),
            sendClick = ChatBottomBarUpdater(this, isExpanded),
            mediaSelected = KeyboardAttachmentReference(this) as (Uri) -> Unit
        )
    }

    /**
     * toolbar may be null, and then only the header helper is updated. EventAgentAssigned calls
     * setAssignedAgent again after this.
     */
    private fun updateHeader(assignedAgent: AuthorUi) {
        toolbar?.title = assignedAgent.displayName
        chatHeaderHelper.setAssignedAgent(assignedAgent)
    }

    /**
     * Pairs the tapped preview with a transition name, so the scene transition animates it into
     * the full-screen activity.
     */
    private fun openFullScreenImageWithTransition(url: String, preview: View) {
        val options = ActivityOptionsCompat
            .makeSceneTransitionAnimation(
                this,
                Pair(preview, "VIEW_FULL_SCREEN_IMAGE_NAME")
            )

        ContextCompat.startActivity(
            this,
            FullScreenImageActivity.createIntent(this, url),
            options.toBundle()
        )
    }

    /**
     * Up navigation is handled before finish, so that call still runs while this activity is live.
     */
    private fun exitToSecondary() {
        handleUpFromSecondary()
        finish()
    }

    /**
     * Conversations are started before this activity finishes, so there is always a screen in
     * front.
     */
    private fun openConversations() {
        BeaconConversationsActivity.start(this)
        finish()
    }

    companion object {
        fun sendAttachmentUri(activity: ChatActivity, uri: Uri) {
            // Attachments picked through this path are dropped unless a conversation is active.
            if (activity.isConversationActive) {
                activity.store.dispatch(ActionSendSelectedAttachment(uri))
            }
        }

        fun sendMediaEvent(activity: ChatActivity, ui: ChatMediaUi) {
            // Only the event id is sent, so the store resends the attachment it already holds for
            // that event.
            activity.store.dispatch(ActionResendFailedAttachment(ui.eventId))
        }

        fun sendTextMessage(activity: ChatActivity, message: String, isEmail: Boolean) {
            with(activity) {
                // The same text field serves two purposes. In email mode the text is saved as the
                // email address, and otherwise it is sent as a chat message.
                if (isEmail) {
                    store.dispatch(ActionSaveEmail(message))
                } else {
                    store.dispatch(ActionSendMessage(message))
                }
            }
        }

        fun toggleComposerExpanded(activity: ChatActivity, isExpanded: Boolean) {
            // true dispatches ActionOpen and false dispatches ActionTap. No action is ever
            // skipped.
            if (isExpanded) {
                activity.store.dispatch(ActionOpen)
            } else {
                activity.store.dispatch(ActionTap)
            }
        }

        @JvmStatic
        fun startChatForResult(activity: Activity) {
            // Started with request code 1011. Results come back to the calling activity, not to
            // this class.
            activity.startActivityForResult(createIntent(activity), 1011)
        }

        @JvmStatic
        fun startChat(context: Context) {
            context.startActivity(createIntent(context))
        }

        fun handleUpNavigation(activity: ChatActivity) {
            activity.exitToSecondary()
        }

        fun openFullScreenImage(
            activity: ChatActivity,
            url: String,
            preview: View
        ) {
            activity.openFullScreenImageWithTransition(url, preview)
        }

        @JvmStatic
        fun createIntent(context: Context) =
            Intent(
                context,
                ChatActivity::class.java
            ).apply {
                // With FLAG_ACTIVITY_CLEAR_TOP, if a ChatActivity is already in the task, the
                // activities above it are closed instead of another chat being stacked on top.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }

        /**
         * Exposes the private adapter. It fails if called before onCreate has assigned it.
         */
        fun getChatAdapter(activity: ChatActivity): ChatAdapter = activity.chatAdapter

        fun openConversationsFromSecondary(activity: ChatActivity) {
            activity.openConversations()
        }

        /**
         * Applies the same active-and-no-error rule as the back button.
         */
        fun onEndChatDialogRequested(activity: ChatActivity) {
            activity.showEndChatDialogOrExit()
        }
    }

}
