/*
 * Handles the direct-reply action from a chat notification. onReceive starts chat injection,
 * checks the intent action, reads the notification id and the typed reply, and launches a
 * ReplyNotificationCoroutine in the main context. That coroutine runs on a GlobalScope-based scope
 * that carries a logging exception handler. The notification service, the styler and the message
 * sender are resolved from Koin's root scope lazily, on the first read through a getter or a
 * static accessor. The IO context is exposed alongside them.
 */
package com.melvinia.beacon.internal.chat.push.reciever;

import android.content.Context;
import android.content.Intent;

import app.chat.push.notification.ChatNotificationPresenter;
import app.chat.inject.AppHelpers;
import app.chat.inject.ChatInjection;
import app.chat.inject.KoinService;
import push.notification.AndroidNotifications;
import push.notification.NotificationStyler;

import com.melvinia.beacon.internal.chat.domain.chat.events.MessageSender;
import com.melvinia.beacon.internal.ui.extensions.AndroidExtensionsKt;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

public final class ChatReplyReceiver implements AppHelpers {
    private final CoroutineContext ioContext;
    private final Lazy sendMessageUseCase;
    private final Lazy chatSession;
    /**
     * GlobalScope plus ChatReplyExceptionHandler, so launched replies are bound to no lifecycle
     * and their failures are logged.
     */
    private final CoroutineScope scope;
    private final Lazy chatEvents;
    private final CoroutineContext uiContext;

    public ChatReplyReceiver() {
        // Mask 3 sets both default bits, so the main and IO dispatchers are used.
        this(null, null, 3);
    }

    public ChatReplyReceiver(CoroutineContext uiContext, CoroutineContext ioContext, int i) {
        // Bit 1 replaces uiContext with Dispatchers.Main and bit 2 replaces ioContext with
        // Dispatchers.IO. For example, mask 2 keeps the caller's uiContext but uses IO.
        if ((i & 1) != 0) {
            uiContext = (CoroutineContext) Dispatchers.getMain();
        }
        if ((i & 2) != 0) {
            ioContext = (CoroutineContext) Dispatchers.getIO();
        }
        this.uiContext = uiContext;
        this.ioContext = ioContext;
        // Each lazy captures the root scope now but calls scope.get only on its first getValue.
        // getKoin runs during construction, before onReceive starts injection.
        this.chatSession = LazyKt.lazy(new ChatSessionProvider(getKoin().getScopeRegistry().getRootScope(), null, null));
        this.chatEvents = LazyKt.lazy(new ChatEventProvider(getKoin().getScopeRegistry().getRootScope(), null, null));
        this.sendMessageUseCase = LazyKt.lazy(new SendChatMessageUseCaseProvider(getKoin().getScopeRegistry().getRootScope(), null, null));
        this.scope = CoroutineScopeKt.plus((CoroutineScope) GlobalScope.INSTANCE, (CoroutineExceptionHandler) new ChatReplyExceptionHandler(CoroutineExceptionHandler.Key));
    }

    public final void onReceive(Context context, Intent intent) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        // Injection starts on each receive, before any reply coroutine is launched.
        ChatInjection.ChatInjectionHolder.start(context, ChatInjection.ChatInjectionHolder.getDefaultModules());
        if (isChatReplyAction(intent.getAction())) {
            // Falls back to 0 when the notification id extra is missing.
            int messageId = intent.getIntExtra("android.intent.extra.NOTIFICATION_ID", 0);
            CharSequence replyText = AndroidExtensionsKt.getDirectReplyMessage(intent, ChatNotificationPresenter.Companion.getReplyActionKey());
            // The coroutine receives this receiver and starts in uiContext on the shared scope.
            new ReplyNotificationCoroutine(this, replyText, messageId).launchIn(this.scope, this.uiContext);
        }
    }

    /**
     * The match is exact and case-sensitive. areEqual treats a null action as not equal, so it
     * returns false.
     */
    public final boolean isChatReplyAction(String action) {
        return Intrinsics.areEqual("com.melvinia.beacon.ACTION_CHAT_REPLY", action);
    }

    public final AndroidNotifications getChatSession() {
        return (AndroidNotifications) chatSession.getValue();
    }

    public final NotificationStyler getChatEvents() {
        return (NotificationStyler) chatEvents.getValue();
    }

    public final MessageSender getSendChatMessageUseCase() {
        return (MessageSender) sendMessageUseCase.getValue();
    }

    public final CoroutineContext getIoContext() {
        return ioContext;
    }

    /**
     * These static accessors trigger the same one-time lazy resolution as the instance getters, so
     * every read path shares one resolved instance.
     */
    public static final AndroidNotifications access$getChatSession$p(ChatReplyReceiver $this) {
        Lazy lazy = $this.chatSession;
        return (AndroidNotifications) lazy.getValue();
    }

    public static final NotificationStyler access$getChatEvents$p(ChatReplyReceiver $this) {
        Lazy lazy = $this.chatEvents;
        return (NotificationStyler) lazy.getValue();
    }

    public static final MessageSender access$getSendMessageUseCase$p(ChatReplyReceiver $this) {
        Lazy lazy = $this.sendMessageUseCase;
        return (MessageSender) lazy.getValue();
    }

    public static final CoroutineContext access$getIoContext$p(ChatReplyReceiver $this) {
        return $this.ioContext;
    }

    @Override
    public org.koin.core.Koin getKoin() {
        // Every Koin lookup in this class uses the instance that KoinService provides.
        return KoinService.koin();
    }
}
