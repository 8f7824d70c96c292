package com.melvinia.beacon.internal.chat.domain.chat

import androidx.lifecycle.Observer
import app.chat.data.ChatEventRepository
import app.chat.realtime.pusher.PusherService
import app.chat.ui.viewmodel.ChatAction
import app.chat.ui.viewmodel.ChatEvent
import app.chat.ui.viewmodel.ChatState
import app.chat.ui.viewmodel.ChatUpdate
import beacon.sdk.internal.shared.common.store.BaseAction
import app.beacon.ui.mvi.BaseReducerStore
import beacon.sdk.internal.shared.common.store.BaseState
import app.attachments.usecase.continuations.AttachmentDownloader
import beacon.sdk.internal.shared.ui.model.UiError
import com.melvinia.beacon.BeaconDataStore
import com.melvinia.beacon.internal.chat.common.ChatErrorHandler
import com.melvinia.beacon.internal.chat.common.ChatStateManager
import com.melvinia.beacon.internal.chat.common.HelpBot
import com.melvinia.beacon.internal.chat.data.local.db.entity.ChatEventEntity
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
import com.melvinia.beacon.internal.core.data.BeaconDataStoreImpl
import com.melvinia.beacon.internal.ui.common.AttachmentFiles
import com.melvinia.beacon.internal.ui.model.BeaconAgent
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlin.coroutines.CoroutineContext

/**
 * Turns each ChatAction into work on the shared scope and pushes ChatUpdate values built from
 * chatState, the assigned author, the agents and the mapped chat events.
 */
internal class ChatStore(
    private val chatState: ChatStateManager,
    private val beaconDatastore: BeaconDataStore,
    private val helpBot: HelpBot,
    private val chatEventRepository: ChatEventRepository,
    private val mapper: Mapper,
    private val pusherService: PusherService,
    private val createChatUseCase: StartChatUseCase,
    private val initChatUseCase: ChatSyncUseCase,
    private val initChatUiFromCacheUseCase: ChatHistoryUseCase,
    private val sendChatMessageUseCase: MessageSender,
    private val sendAttachmentUseCase: AttachmentEventSender,
    private val removeChatDataUseCase: ChatCleanupUseCase,
    private val endsChatUseCase: EndChatUseCase,
    private val customerTypingUseCase: PusherUserSyncUseCase,
    private val helpBotTypingUseCase: TypingIndicatorUseCase,
    private val validateEmailFromChatMessageUseCase: SubmitEmailUseCase,
    private val chatErrorHandler: ChatErrorHandler,
    private val attachmentHelper: AttachmentFiles,
    private val downloadAttachmentUseCase: AttachmentDownloader,
    private val checkMaxAttachmentsUseCase: MediaUploadGuard = MediaUploadGuard(),
    private val uiContext: CoroutineContext = Dispatchers.Main,
    private val ioContext: CoroutineContext = Dispatchers.IO
) : BaseReducerStore() {

    private var isChatActive: Boolean = false
    private var hasPendingMessage = false
    /**
     * Every launch below uses this GlobalScope, so coroutines are not cancelled with any
     * lifecycle. An uncaught throwable is mapped by chatErrorHandler and passed to handleError.
     */
    private val scope = GlobalScope + CoroutineExceptionHandler { _, throwable ->
        handleError(chatErrorHandler.handle(throwable))
    }

    private var chatItems: List<ChatItemUi> = emptyList()
    private var author: AuthorUi = AuthorUi.emptyAgent()
    private var agents: List<BeaconAgent> = emptyList()
    /**
     * Each change to the stored events remaps the whole list and re-emits the current state with
     * it.
     */
    private val chatEventsObserver = Observer<List<ChatEventEntity>> { events ->
        chatItems = mapper.map(events)
        emitStateEvent()
    }

    init {
        // This is set before the listener is added, so handleChatState only reacts to changes made
        // after construction.
        chatState.setAwaitingAgent()
        chatState.addListener { state -> handleChatState(state) }
    }

    override fun reduce(action: BaseAction, previousState: BaseState) {
        when (action) {
            is ChatAction.ActionCancel -> scope.launch(uiContext) { }
            is ChatAction.ActionClose -> {
                scope.launch(uiContext) { }
                sendEvent(ChatEvent.EventClosed)
            }
            is ChatAction.ActionDismiss -> pusherService.disconnect()
            is ChatAction.ActionLifecycleStart -> chatEventRepository.observeEvents()
                    .observe(action.lifecycleOwner, chatEventsObserver)
            is ChatAction.ActionOpen ->
                scope.launch(uiContext) { }
            is ChatAction.ActionOpenAttachment ->
                scope.launch(ioContext) { }
            is ChatAction.ActionResendFailedAttachment ->
                scope.launch(ioContext) { }
            is ChatAction.ActionResendFailedMessage ->
                scope.launch(ioContext) { }
            is ChatAction.ActionSendMessage ->
                if (chatState.isInitial() || hasPendingMessage) {
                    // Sends directly, either because the chat is still initial or because a
                    // pending message has already triggered chat creation.
                    scope.launch(uiContext) { sendMessage(action.message) }
                    sendEvent(ChatEvent.EventReconnected)
                } else {
                    // In any other state the chat is created first and the message is sent after
                    // it.
                    queueMessage(action.message)
                }
            is ChatAction.ActionSendSelectedAttachment ->
                scope.launch(ioContext) { }
            is ChatAction.ActionReload -> scope.launch(ioContext) { }
            is ChatAction.ActionTap -> scope.launch(uiContext) { }
            is ChatAction.ActionSaveEmail -> {
                scope.launch(ioContext) { }
                sendEvent(ChatEvent.EventLoading)
            }
            is ChatAction.ActionSubmit -> scope.launch(uiContext) { }
        }
    }

    private suspend fun sendMessage(message: String) {
        // An empty message is dropped and nothing is sent.
        if (message.isNotEmpty()) {
            sendChatMessageUseCase.sendMessage(message, ChatEventStatus.subject)
        }
    }

    private suspend fun createChat() {
        helpBotTypingUseCase.setTypingIndicator(true)
        createChatUseCase.startChat()
        helpBotTypingUseCase.setTypingIndicator(false)
    }

    private fun refreshChat() {
        scope.launch(uiContext) { }
    }

    private fun disconnectPusher() {
        pusherService.disconnect()
    }

    private fun handleChatState(state: ChatState) {
        when (state) {
            is ChatState.StateInitial -> {
                agents = state.agents
                emitStateEvent()
            }
            is ChatState.StateStarted -> {
                // isChatActive stores the attachments flag. emitStateEvent passes it back as the
                // first argument of StateStarted.
                isChatActive = state.attachmentsEnabled
                author = state.assignedAgent
                emitStateEvent()
            }
            is ChatState.StateFinished -> {
                // This cast throws ClassCastException for any BeaconDataStore that is not
                // BeaconDataStoreImpl.
                emit(ChatUpdate.UpdateFinished(state.reason, (beaconDatastore as BeaconDataStoreImpl).config.emailTranscriptEnabled))
            }
        }
    }

    private fun handleError(error: UiError) {
        sendEvent(ChatEvent.EventLoading)
        scope.launch(ioContext) { }
    }

    // The first message before a chat exists starts the chat
    private fun queueMessage(message: String) {
        // Set before the launch, so a second send made while the chat is still being created takes
        // the direct path instead of starting another chat. Nothing here resets it to false.
        hasPendingMessage = true
        scope.launch(uiContext) {
            // Both calls run in the same coroutine, so the message is sent only after startChat
            // returns.
            createChat()
            sendMessage(message)
        }
        // launch returns at once, so this event goes out before the chat is created.
        sendEvent(ChatEvent.EventReconnected)
    }

    fun emitStateEvent() {
        // The first matching check wins, so an active chat is reported as started even if other
        // checks would also match. If no state matches, nothing is emitted.
        val update = when {
            chatState.isActive() -> ChatUpdate.UpdateStarted(chatItems, ChatState.StateStarted(isChatActive, author))
            chatState.isInitial() -> ChatUpdate.UpdateInitial(chatItems, ChatState.StateInitial(agents))
            chatState.isMissingEmail() -> ChatUpdate.UpdateMissingEmail(chatItems, ChatState.StateInitial(agents))
            chatState.isCreated() -> ChatUpdate.UpdateCreated(chatItems, ChatState.StateInitial(agents))
            chatState.isFinished() -> ChatUpdate.UpdateFinished(chatState.getEndReason(), (beaconDatastore as BeaconDataStoreImpl).config.emailTranscriptEnabled)
            else -> return
        }
        emit(update)
    }

}
