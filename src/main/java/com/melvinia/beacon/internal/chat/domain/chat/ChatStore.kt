/*
 * Turns chat screen actions into work and state. reduce maps each ChatAction to a direct call or
 * to a coroutine launched on the UI or IO context. Results come back as events through postEvent
 * and as state updates through postState. emitStateEvent rebuilds the screen state from the shared
 * ChatStateManager status plus three mutable fields: chatItems (from the observed event list), and
 * author and agents (both set by dispatchChatState). The first message in the initial state sets
 * hasPendingMessage, so later messages skip chat creation.
 */
package com.melvinia.beacon.internal.chat.domain.chat

import androidx.lifecycle.Observer
import app.chat.data.ChatEventRepository
import app.chat.realtime.pusher.PusherService
import app.chat.ui.viewmodel.ChatAction
import app.chat.ui.viewmodel.ChatEvent
import app.chat.ui.viewmodel.ChatState
import app.chat.ui.viewmodel.ChatUpdate
import app.beacon.ui.mvi.Action
import app.beacon.ui.mvi.BaseReducerStore
import app.beacon.ui.mvi.ResourceState
import app.attachments.usecase.continuations.AttachmentDownloader
import com.melvinia.beacon.BeaconDataStore
import com.melvinia.beacon.internal.chat.common.ChatErrorHandler
import com.melvinia.beacon.internal.chat.common.ChatStateManager
import com.melvinia.beacon.internal.chat.common.HelpBot
import com.melvinia.beacon.internal.chat.data.local.db.EventDao
import com.melvinia.beacon.internal.chat.domain.chat.events.AttachmentEventSender
import com.melvinia.beacon.internal.chat.domain.chat.events.ChatCleanupUseCase
import com.melvinia.beacon.internal.chat.domain.chat.events.ChatHistoryUseCase
import com.melvinia.beacon.internal.chat.domain.chat.events.ChatSyncUseCase
import com.melvinia.beacon.internal.chat.domain.chat.events.EndChatUseCase
import com.melvinia.beacon.internal.chat.domain.chat.events.MediaUploadGuard
import com.melvinia.beacon.internal.chat.domain.chat.events.MessageSender
import com.melvinia.beacon.internal.chat.domain.chat.events.PusherUserSyncUseCase
import com.melvinia.beacon.internal.chat.domain.chat.events.StartChatUseCase
import com.melvinia.beacon.internal.chat.domain.chat.events.SubmitEmailUseCase
import com.melvinia.beacon.internal.chat.domain.chat.events.TypingIndicatorUseCase
import com.melvinia.beacon.internal.chat.model.AuthorUi
import com.melvinia.beacon.internal.chat.model.ChatEventStatus
import com.melvinia.beacon.internal.chat.model.ChatItemUi
import com.melvinia.beacon.internal.chat.model.Mapper
import com.melvinia.beacon.internal.chat.model.convertToChatEventUis
import com.melvinia.beacon.internal.core.data.SharedPreferencesBeaconStore
import com.melvinia.beacon.internal.ui.common.AttachmentFiles
import com.melvinia.beacon.internal.ui.model.BeaconAgent
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlin.coroutines.CoroutineContext

/**
 * The last three constructor parameters have defaults; passing other coroutine contexts changes
 * where all launched work runs.
 */
internal class ChatStore(
    val chatState: ChatStateManager,
    val beaconDatastore: BeaconDataStore,
    val helpBot: HelpBot,
    val chatEventRepository: ChatEventRepository,
    val mapper: Mapper,
    val pusherService: PusherService,
    val createChatUseCase: StartChatUseCase,
    val initChatUseCase: ChatSyncUseCase,
    val initChatUiFromCacheUseCase: ChatHistoryUseCase,
    val sendChatMessageUseCase: MessageSender,
    val sendAttachmentUseCase: AttachmentEventSender,
    val removeChatDataUseCase: ChatCleanupUseCase,
    val endsChatUseCase: EndChatUseCase,
    val customerTypingUseCase: PusherUserSyncUseCase,
    val helpBotTypingUseCase: TypingIndicatorUseCase,
    val validateEmailFromChatMessageUseCase: SubmitEmailUseCase,
    val chatErrorHandler: ChatErrorHandler,
    val attachmentHelper: AttachmentFiles,
    val downloadAttachmentUseCase: AttachmentDownloader,
    val checkMaxAttachmentsUseCase: MediaUploadGuard = MediaUploadGuard(),
    val uiContext: CoroutineContext = Dispatchers.Main,
    val ioContext: CoroutineContext = Dispatchers.IO
) : BaseReducerStore() {

    /**
     * Holds attachmentsEnabled from the last StateStarted and is passed back into the StateStarted
     * that emitStateEvent builds, so it carries the attachments flag rather than whether a chat is
     * running.
     */
    var isChatActive: Boolean = false
    /**
     * Set once the first message is queued and never reset in this class, so from then on
     * ActionSendMessage sends directly even while the state is still initial.
     */
    var hasPendingMessage = false
    /**
     * Launched work is tied to GlobalScope, so it outlives the store; an uncaught exception goes
     * to chatErrorHandler, which is given handleError as its way to report back.
     */
    private val scope = GlobalScope + CoroutineExceptionHandler { _, throwable ->
        chatErrorHandler.handleUnrecoverableError(throwable) { handleError(it) }
    }

    var chatItems: List<ChatItemUi> = emptyList()
    var author: AuthorUi = AuthorUi.emptyAgent()
    private var agents: List<BeaconAgent> = emptyList()
    /**
     * Each new list of stored events replaces chatItems as a whole and re-emits the state, so the
     * screen follows the stored events.
     */
    private val chatEventsObserver = Observer<List<EventDao.EventFull>> { events ->
        chatItems = convertToChatEventUis(events, mapper)
        emitStateEvent()
    }

    init {
        // The state manager is shared: listeners of an earlier chat screen are dropped before this
        // store's listener is added, so only this store reacts to later changes.
        chatState.clearListeners()
        chatState.addListener(ChatHeaderActions(this))
    }

    /**
     * Most branches only launch a coroutine and return at once, so the order in which launched
     * work finishes is not tied to the order of the actions.
     */
    override fun reduce(action: Action, previousState: ResourceState) {
        when (action) {
            is ChatAction.ActionCancel -> scope.launch(uiContext) { endChatCoroutine() }
            is ChatAction.ActionClose -> refreshChat()
            is ChatAction.ActionDismiss -> {
                // Disconnects on every dismiss, whether the chat has finished or not.
                pusherService.disconnect()
                // A finished chat leaves nothing behind once its screen goes away.
                if (chatState.isFinished()) scope.launch(uiContext) { RemoveChatDataCoroutine(this@ChatStore).invoke() }
            }
            is ChatAction.ActionLifecycleStart -> chatEventRepository.observeEvents()
                    .observe(action.lifecycleOwner, chatEventsObserver)
            is ChatAction.ActionOpen ->
                scope.launch(uiContext) { UserIsTypingCoroutine(this@ChatStore).run() }
            is ChatAction.ActionOpenAttachment ->
                scope.launch(ioContext) { OpenAttachmentCoroutine(this@ChatStore, action.attachment).invoke() }
            is ChatAction.ActionResendFailedAttachment ->
                scope.launch(ioContext) { ResendFailedAttachmentCoroutine(this@ChatStore, action.id).invoke() }
            is ChatAction.ActionResendFailedMessage ->
                scope.launch(ioContext) { ResendFailedMessageCoroutine(this@ChatStore, action.id)() }
            is ChatAction.ActionSendMessage ->
                if (!chatState.isInitial() || hasPendingMessage) {
                    // Sends directly, either because the chat already exists or because a pending
                    // message has already triggered chat creation.
                    scope.launch(uiContext) { SendMessageCoroutine(this@ChatStore, action.message).run() }
                    // Posted straight after the launch, before the message has actually been sent.
                    sendEvent(ChatEvent.EventReconnected)
                } else {
                    // In the initial state the chat is created first, with this message as its
                    // subject.
                    queueMessage(action.message)
                }
            is ChatAction.ActionSendSelectedAttachment ->
                scope.launch(ioContext) { selectedAttachmentCoroutine(action.fileUri) }
            is ChatAction.ActionReload -> scope.launch(ioContext) { selectAttachmentCoroutine() }
            is ChatAction.ActionTap -> scope.launch(uiContext) { UserStoppedTypingCoroutine(this@ChatStore).run() }
            is ChatAction.ActionSaveEmail -> {
                scope.launch(ioContext) { newEmailCoroutine(action.email) }
                // launch only schedules the email coroutine, so the loading event is posted before
                // that work has run.
                sendEvent(ChatEvent.EventLoading)
            }
            is ChatAction.ActionSubmit -> scope.launch(uiContext) { BeaconClosedEventCoroutine(this@ChatStore).run() }
        }
    }

    /**
     * Empty text is dropped without any event; every non-empty message goes out with
     * ChatEventStatus.subject.
     */
    suspend fun sendMessage(message: String) {
        if (message.isNotEmpty()) {
            sendChatMessageUseCase.sendMessage(message, ChatEventStatus.subject)
        }
    }

    /**
     * The bot typing indicator is on while startChat runs; if startChat throws, the second call is
     * skipped and the exception reaches the scope's exception handler.
     */
    suspend fun createChat() {
        helpBotTypingUseCase.setTypingIndicator(true)
        createChatUseCase.startChat()
        helpBotTypingUseCase.setTypingIndicator(false)
    }

    suspend fun tryToCreateChat(message: String) = createChatContinuation(this, message)

    /**
     * Same path as sendMessage, so an empty subject sends nothing.
     */
    suspend fun createSubjectMessageIfNotEmpty(message: String) = sendMessage(message)

    /**
     * dispatchQueuedMessage and tryToCreateChat take the same path: both hand this store and the
     * message to createChatContinuation.
     */
    suspend fun dispatchQueuedMessage(message: String) = tryToCreateChat(message)

    fun startInitChat() = refreshChat()

    /**
     * ActionClose and startInitChat both reload the chat through this one coroutine on the UI
     * context.
     */
    private fun refreshChat() {
        scope.launch(uiContext) { InitChatCoroutine2(this@ChatStore).invoke() }
    }

    fun disconnectPusher() {
        pusherService.disconnect()
    }

    /**
     * Records the data each state carries and then re-emits. StateFinished is posted directly
     * instead of through emitStateEvent, and StateIdle changes nothing.
     */
    fun dispatchChatState(state: ChatState) {
        when (state) {
            is ChatState.StateInitial -> {
                agents = state.agents
                emitStateEvent()
            }
            is ChatState.StateStarted -> {
                isChatActive = state.attachmentsEnabled
                author = state.assignedAgent
                emitStateEvent()
            }
            is ChatState.StateFinished -> {
                // The transcript flag is read from the data store's config with overrides at the
                // moment this update is posted.
                emit(ChatUpdate.UpdateFinished(state.reason, (beaconDatastore as SharedPreferencesBeaconStore).chatConfigWithOverrides.emailTranscriptEnabled))
            }
            is ChatState.StateIdle -> Unit
        }
    }

    suspend fun handleAddedAttachment(attachment: app.beacon.ui.intent.Attachment) =
        handleAddedAttachmentContinuation(this, attachment)

    fun dispatchChatEvent(event: app.beacon.ui.mvi.ViewState) = sendEvent(event)

    /**
     * Posts EventOpened first and only then the error state, in that order.
     */
    private fun handleError(error: ResourceState.ErrorState) {
        sendEvent(ChatEvent.EventOpened)
        emit(error)
    }

    private fun sendEvent(event: app.beacon.ui.mvi.ViewState) = postEvent(event)

    private fun emit(state: ResourceState) = postState(state)

    // The first message before a chat exists starts the chat
    private fun queueMessage(message: String) {
        // Set before the launch, so an ActionSendMessage that arrives while creation is still
        // running is sent directly instead of being queued again.
        hasPendingMessage = true
        scope.launch(uiContext) {
            // Both calls run in the same coroutine (CreateChatCoroutine): the message is stored as
            // the subject first, then startChat picks it up.
            tryToCreateChat(message)
        }
        // Posted without waiting for chat creation to finish.
        sendEvent(ChatEvent.EventReconnected)
    }

    fun emitStateEvent() {
        // Only a chat an agent has joined is reported as started; one still waiting for an agent is
        // reported as created (its header shows the agents). If no state matches, nothing is emitted.
        val update = when {
            // The checks run top to bottom and the first match wins; for example, a chat that
            // reports both started and active is shown as started.
            chatState.isStarted() -> ChatUpdate.UpdateStarted(chatItems, ChatState.StateStarted(isChatActive, author))
            chatState.isInitial() -> ChatUpdate.UpdateInitial(chatItems, ChatState.StateInitial(agents))
            chatState.isMissingEmail() -> ChatUpdate.UpdateMissingEmail(chatItems, ChatState.StateInitial(agents))
            chatState.isActive() -> ChatUpdate.UpdateCreated(chatItems, ChatState.StateInitial(agents))
            chatState.isFinished() -> ChatUpdate.UpdateFinished(chatState.getEndReason(), (beaconDatastore as SharedPreferencesBeaconStore).chatConfigWithOverrides.emailTranscriptEnabled)
            else -> return
        }
        // Goes through postState, the same channel handleError uses for error states.
        emit(update)
    }

}
