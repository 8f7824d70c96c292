/*
 * Holds the suspended state of ChatReplyHandler.handleChatReply between suspension points: the
 * resumed value, a label and two saved objects. It is built with the caller's continuation, and
 * re-enters handleChatReply when resumed.
 */
package app.chat.push.usecases;

import com.melvinia.beacon.internal.chat.model.ChatNotifications;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.Nullable;

@DebugMetadata(c = "com.melvinia.beacon.internal.chat.push.usecases.ChatAgentReplyPushUseCase", f = "ChatAgentReplyPushUseCase.kt", l = {22}, m = "invoke")
final class ChatAgentReplyPushContinuation extends ContinuationImpl {
    Object result;
    int label;
    Object savedState2;
    Object savedState1;
    final ChatReplyHandler outer;

    @Override
    @Nullable
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Sets the sign bit of label while keeping its lower bits. It then calls handleChatReply
        // with null in place of a notification, passing this object, which carries result and
        // label, as the continuation.
        this.label |= Integer.MIN_VALUE;
        return outer.handleChatReply(
                (ChatNotifications.BeaconChatReplyNotification)null,
                this);
    }

    ChatAgentReplyPushContinuation(ChatReplyHandler useCase, Continuation completion) {
        super(completion);
        this.outer = useCase;
    }
}
