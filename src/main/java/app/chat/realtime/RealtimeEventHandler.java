/*
 * Dispatches realtime chat events. handleRealtimeEvent has the parser turn an event name and raw
 * data into a RealtimeEventData subtype. It then launches a coroutine for that event in the
 * handler's own scope, except for chat-ended events, which it handles directly on the calling
 * thread. Message, chat-ended and agent-left events are first checked against the stored current
 * chat; agent-joined, customer-inactivity and typing events are not. The coroutine classes receive
 * this handler, and the scope combines an IO context, a handler-owned Job and a
 * RealtimeEventExceptionHandler.
 */
package app.chat.realtime;

import app.chat.data.ChatRepository;
import app.chat.data.ChatStorage;
import app.chat.usecase.AgentTypingUseCase;
import app.chat.usecase.EventPublishUseCase;
import app.chat.usecase.IncomingChatEventHandler;

import com.melvinia.beacon.internal.chat.common.ChatStateManager;
import com.melvinia.beacon.internal.chat.common.HelpBot;
import com.melvinia.beacon.internal.chat.domain.chat.events.ChatLineItemSender;
import com.melvinia.beacon.internal.chat.model.RealtimeEventData;
import com.melvinia.beacon.internal.chat.model.UserApi;
import com.melvinia.beacon.internal.ui.common.LocalizedStrings;

import timber.log.Timber;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;

import org.jetbrains.annotations.NotNull;

public final class RealtimeEventHandler {
    /**
     * Each package-visible field has a static accessor at the end, so other classes can read it
     * from a handler instance. parser, chatDatastore, job, exceptionHandler and scope stay
     * private.
     */
    final ChatRepository chatRepository;
    private final RealtimeEventParser parser;
    final ChatStateManager chatState;
    final HelpBot helpBot;
    final LocalizedStrings stringResolver;
    final ChatLineItemSender saveLineItemUseCase;
    final AgentTypingUseCase agentTypingUseCase;
    final IncomingChatEventHandler messageAddedUseCase;
    final EventPublishUseCase messageUpdatedUseCase;
    private final ChatStorage chatDatastore;
    /**
     * Always "Agent": the constructor sets it and no parameter changes it.
     */
    final String agentName;
    /**
     * Created per handler with no parent and combined into scope below.
     */
    private final Job job;
    private final CoroutineExceptionHandler exceptionHandler;
    private final CoroutineScope scope;

    public final void handleRealtimeEvent(@NotNull String eventName, @NotNull String data) {
        Intrinsics.checkParameterIsNotNull(eventName, "eventName");
        Intrinsics.checkParameterIsNotNull(data, "data");
        // Parsing runs on the caller's thread before anything is launched. Nothing in this method
        // catches exceptions, so a failure from parse, or from the synchronous chat-ended branch,
        // reaches the caller.
        RealtimeEventData eventData = this.parser.parse(eventName, data);

        if (eventData instanceof RealtimeEventData.AddMessage) {
            String eventId = ((RealtimeEventData.AddMessage)eventData).getEventId();
            // Message events for another chat are dropped with no log, unlike the final else
            // branch. The event id is read before the check and only handed to the coroutine.
            if(this.chatDatastore.isCurrentChat(((RealtimeEventData.AddMessage)eventData).getChatId())) {

                new MessageAddedCoroutine(this, eventId).launchIn(this.scope);
            }
        } else if (eventData instanceof RealtimeEventData.UpdateMessage) {
            String eventId = ((RealtimeEventData.UpdateMessage)eventData).getEventId();
            if(this.chatDatastore.isCurrentChat(((RealtimeEventData.UpdateMessage)eventData).getChatId())) {
                new MessageUpdatedCoroutine(this, eventId).launchIn(this.scope);
            }
        } else if (eventData instanceof RealtimeEventData.InactivityCustomer) {

            new InactivityCustomerCoroutine(this).launchIn(this.scope);
        } else if (eventData instanceof RealtimeEventData.AgentJoined) {


            // The agent is taken from the event on the calling thread and handed to the coroutine,
            // with no current-chat check.
            UserApi agent = ((RealtimeEventData.AgentJoined)eventData).getAgent();
            new HandleAgentAddedCoroutine(this, agent).launchIn(this.scope);

        } else if (eventData instanceof RealtimeEventData.EndChat) {
            RealtimeEventData.EndChat chatEnded = (RealtimeEventData.EndChat)eventData;

            // Only branch that does its work synchronously instead of launching a coroutine.
            if(this.chatDatastore.isCurrentChat(chatEnded.getChatId())) {

                // A chat that ends without an assigned agent is reported as stale
                ChatStateManager.EndReason endedReason =
                        chatState.isStarted()
                                ? chatEnded.getReason()
                                : ChatStateManager.EndReason.STALE_UNASSIGNED;

                // The line item is sent first, then the chat is finished with the chosen reason.
                // For example, an end event that arrives while isStarted() is false finishes with
                // STALE_UNASSIGNED, whatever reason the event carried; once started, the event's
                // reason is passed through.
                saveLineItemUseCase.sendLineItem(this.stringResolver.chatEnded(""));
                this.chatState.finishChat(endedReason);
            }

        } else if (eventData instanceof RealtimeEventData.AgentLeft) {
            String chatId = ((RealtimeEventData.AgentLeft)eventData).getChatId();

            // Same current-chat guard as the message branches; an agent leaving another chat is
            // dropped without a log.
            if(this.chatDatastore.isCurrentChat(chatId)) {
                new HandleAgentLeftChatCoroutine(this).launchIn(this.scope);
            }
        } else if (eventData instanceof RealtimeEventData.AgentTyping) {

            // Both typing branches skip note events without logging, so only non-note typing start
            // and stop events launch a coroutine.
            if (!((RealtimeEventData.AgentTyping)eventData).isNote()) {
                new HandleAgentTypingCoroutine(this).launchIn(this.scope);
            }

        } else if (eventData instanceof RealtimeEventData.AgentTypingStopped) {
            if (!((RealtimeEventData.AgentTypingStopped)eventData).isNote()) {
                new HandleAgentTypingStoppedCoroutine(this).launchIn(this.scope);
            }
        } else {
            // Any other event subtype is only logged at info level.
            Timber.i("Ignoring realtime Event "+eventData);
        }
    }

    public RealtimeEventHandler(ChatRepository chatRepository, RealtimeEventParser parser, ChatStateManager chatState, HelpBot helpBot, LocalizedStrings stringResolver, ChatLineItemSender saveLineItemUseCase, AgentTypingUseCase agentTypingUseCase, IncomingChatEventHandler messageAddedUseCase, EventPublishUseCase messageUpdatedUseCase, ChatStorage chatDatastore) {
        // 1024 sets the bit tested below, so the null ioContext becomes Dispatchers.IO before its
        // null check.
        this(chatRepository, parser, chatState, helpBot, stringResolver, saveLineItemUseCase, agentTypingUseCase, messageAddedUseCase, messageUpdatedUseCase, chatDatastore, null, 1024);
    }

    // Bit 1024 of defaults selects the default IO context.
    public RealtimeEventHandler(@NotNull
                                ChatRepository chatRepository,
                                @NotNull
                                RealtimeEventParser parser,
                                @NotNull
                                ChatStateManager chatState, @NotNull
                                HelpBot helpBot,
                                @NotNull
                                LocalizedStrings stringResolver,
                                @NotNull
                                ChatLineItemSender saveLineItemUseCase,
                                @NotNull
                                AgentTypingUseCase agentTypingUseCase,
                                @NotNull
                                IncomingChatEventHandler messageAddedUseCase,
                                @NotNull
                                EventPublishUseCase messageUpdatedUseCase, @NotNull
        ChatStorage chatDatastore,
                                CoroutineContext ioContext,
                                int defaults) {
        // Must come before the ioContext null check, which would otherwise fail for the
        // convenience constructor's null.
        if ((defaults & 1024) != 0) {
            ioContext = Dispatchers.getIO();
        }

        Intrinsics.checkParameterIsNotNull(chatRepository, "chatRepository");
        Intrinsics.checkParameterIsNotNull(parser, "parser");
        Intrinsics.checkParameterIsNotNull(chatState, "chatState");
        Intrinsics.checkParameterIsNotNull(helpBot, "helpBot");
        Intrinsics.checkParameterIsNotNull(stringResolver, "stringResolver");
        Intrinsics.checkParameterIsNotNull(saveLineItemUseCase, "saveLineItemUseCase");
        Intrinsics.checkParameterIsNotNull(agentTypingUseCase, "agentTypingUseCase");
        Intrinsics.checkParameterIsNotNull(messageAddedUseCase, "messageAddedUseCase");
        Intrinsics.checkParameterIsNotNull(messageUpdatedUseCase, "messageUpdatedUseCase");
        Intrinsics.checkParameterIsNotNull(chatDatastore, "chatDatastore");
        Intrinsics.checkParameterIsNotNull(ioContext, "ioContext");
        this.chatRepository = chatRepository;
        this.parser = parser;
        this.chatState = chatState;
        this.helpBot = helpBot;
        this.stringResolver = stringResolver;
        this.saveLineItemUseCase = saveLineItemUseCase;
        this.agentTypingUseCase = agentTypingUseCase;
        this.messageAddedUseCase = messageAddedUseCase;
        this.messageUpdatedUseCase = messageUpdatedUseCase;
        this.chatDatastore = chatDatastore;
        this.agentName = "Agent";
        // Each handler gets its own new Job; unlike ChatPushHandler, no constructor lets a caller
        // supply one.
        this.job = JobKt.Job((kotlinx.coroutines.Job) null);
        this.exceptionHandler = new RealtimeEventExceptionHandler(CoroutineExceptionHandler.Key);
        // As in ChatPushHandler, plus gives the right-hand element priority for a shared key, so
        // this Job and exception handler replace any that ioContext carried.
        this.scope = CoroutineScopeKt.CoroutineScope(ioContext.plus(job).plus(this.exceptionHandler));
    }

    /**
     * Static accessors, one per package-visible field, each returning that field unchanged.
     */
    public static final AgentTypingUseCase access$getAgentTypingUseCase$p(RealtimeEventHandler handler) {
        return handler.agentTypingUseCase;
    }

    public static final ChatRepository access$getChatRepository$p(RealtimeEventHandler handler) {
        return handler.chatRepository;
    }

    public static final ChatStateManager access$getChatState$p(RealtimeEventHandler handler) {
        return handler.chatState;
    }

    public static final String access$getAgentName$p(RealtimeEventHandler handler) {
        return handler.agentName;
    }

    public static final HelpBot access$getHelpBot$p(RealtimeEventHandler handler) {
        return handler.helpBot;
    }

    public static final IncomingChatEventHandler access$getMessageAddedUseCase$p(RealtimeEventHandler handler) {
        return handler.messageAddedUseCase;
    }

    public static final EventPublishUseCase access$getMessageUpdatedUseCase$p(RealtimeEventHandler handler) {
        return handler.messageUpdatedUseCase;
    }

    public static final ChatLineItemSender access$getSaveLineItemUseCase$p(RealtimeEventHandler handler) {
        return handler.saveLineItemUseCase;
    }

    public static final LocalizedStrings access$getStringResolver$p(RealtimeEventHandler handler) {
        return handler.stringResolver;
    }

}
