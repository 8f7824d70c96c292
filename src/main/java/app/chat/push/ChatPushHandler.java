/*
 * Routes a chat push payload to the use case for its kind. handlePushMessage asks the parser for a
 * typed notification, hands agent replies to a ChatReplyCoroutine in a scope the handler owns, and
 * runs inactivity and chat-ended notifications on the calling thread. The scope combines an IO
 * context, a Job and a ChatPushExceptionHandler, so uncaught failures in that scope are logged
 * rather than thrown back to handlePushMessage's caller.
 */
package app.chat.push;

import app.chat.push.usecases.ChatReplyHandler;
import app.chat.push.usecases.ChatEndedPushUseCase;
import app.chat.push.usecases.ChatInactivityPushUseCase;
import push.notification.PushMessageHandler;

import com.melvinia.beacon.internal.chat.model.ChatNotifications;
import com.melvinia.beacon.internal.ui.model.BeaconNotification;

import timber.log.Timber;

import java.util.Map;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;

import org.jetbrains.annotations.NotNull;

public final class ChatPushHandler implements PushMessageHandler {

    private final ChatNotificationParser parser;
    /**
     * Left package-visible and also returned by the static accessor at the end, whereas the other
     * use cases are private; ChatReplyCoroutine is given this handler, not the use case itself.
     */
    final ChatReplyHandler agentReplyUseCase;
    private final ChatInactivityPushUseCase inactivityUseCase;
    private final ChatEndedPushUseCase chatEndedUseCase;
    private final CoroutineExceptionHandler exceptionHandler;
    private final CoroutineScope scope;



    /**
     * Only delegates to BeaconNotification.isChat; handlePushMessage does not call it, so checking
     * a payload first is up to the caller.
     */
    public boolean isChatPush(@NotNull Map<String, String> data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        return BeaconNotification.Companion.isChat(data);
    }

    // Returns true only when the payload was passed on to one of the chat push use cases.
    @Override
    public boolean handlePushMessage(@NotNull Map<String, String> data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        // Starts true; only the unsupported branch and the catch clear it. A reply counts as
        // handled as soon as launchIn returns, so a failure inside the reply work shows up only in
        // the exception handler's log, not in this result.
        boolean handled = true;

        try {

            BeaconNotification notification = this.parser.parseNotification(data);
            if (notification instanceof ChatNotifications.BeaconChatReplyNotification) {
                new ChatReplyCoroutine(this, (ChatNotifications.BeaconChatReplyNotification) notification).launchIn(this.scope);
            } else if (notification instanceof ChatNotifications.BeaconChatInactivityNotification) {
                this.inactivityUseCase.handleInactivity((ChatNotifications.BeaconChatInactivityNotification) notification);
            } else if (notification instanceof ChatNotifications.BeaconChatEndedNotification) {
                this.chatEndedUseCase.handleChatEnded((ChatNotifications.BeaconChatEndedNotification) notification);
            } else {
                handled = false;
                Timber.w("Cannot process push payload as it is unsupported at this time: " + data);
            }

        } catch (RuntimeException ex) {
            Timber.w("Cannot process push payload. " + ex.getMessage());
            handled = false;
        }

        return handled;

    }

    /**
     * 48 is 16 plus 32, so both defaults apply: the two null arguments become Dispatchers.IO and a
     * new Job before the null checks run.
     */
    public ChatPushHandler(@NotNull ChatNotificationParser parser, @NotNull ChatReplyHandler agentReplyUseCase, @NotNull ChatInactivityPushUseCase inactivityUseCase, @NotNull ChatEndedPushUseCase chatEndedUseCase) {
        this(parser, agentReplyUseCase, inactivityUseCase, chatEndedUseCase, null, null, 48);
    }

    // Bit 16 of defaults selects the default IO context, bit 32 the default job.
    public ChatPushHandler(@NotNull ChatNotificationParser parser, @NotNull ChatReplyHandler agentReplyUseCase, @NotNull ChatInactivityPushUseCase inactivityUseCase, @NotNull ChatEndedPushUseCase chatEndedUseCase, CoroutineContext ioContext, Job job, int defaults) {
        // These replacements must come before the null checks below, because the convenience
        // constructor passes null for both ioContext and job.
        if ((defaults & 16) != 0) {
            ioContext = Dispatchers.getIO();
        }

        if ((defaults & 32) != 0) {
            // A Job with no parent, so this handler's scope is not tied to the lifetime of any
            // outer job.
            job = JobKt.Job((Job) null);
        }

        Intrinsics.checkParameterIsNotNull(parser, "notificationFactory");
        Intrinsics.checkParameterIsNotNull(agentReplyUseCase, "chatAgentReplyPushUseCase");
        Intrinsics.checkParameterIsNotNull(inactivityUseCase, "inactivityPushUseCase");
        Intrinsics.checkParameterIsNotNull(chatEndedUseCase, "chatEndedPushUseCase");
        Intrinsics.checkParameterIsNotNull(ioContext, "ioContext");
        Intrinsics.checkParameterIsNotNull(job, "job");
        this.parser = parser;
        this.agentReplyUseCase = agentReplyUseCase;
        this.inactivityUseCase = inactivityUseCase;
        this.chatEndedUseCase = chatEndedUseCase;
        this.exceptionHandler = new ChatPushExceptionHandler(CoroutineExceptionHandler.Key);
        // plus keeps the right-hand element when two share a key, so this job and exception
        // handler replace any Job or handler that ioContext already carried.
        this.scope = CoroutineScopeKt.CoroutineScope(ioContext.plus(job).plus(this.exceptionHandler));
    }

    /**
     * Static accessor that returns agentReplyUseCase for code holding a handler instance.
     */
    public static final ChatReplyHandler access$getAgentReplyUseCase$p(ChatPushHandler handler) {
        return handler.agentReplyUseCase;
    }

}
