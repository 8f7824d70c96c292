/*
 * Keeps the state of a suspended ChatRepository call. Six L$ fields hold values across the two
 * suspension points listed in the annotation. invokeSuspend stores the resumed result, flags label
 * and calls startChat again with null arguments and this object.
 */
package app.chat.data;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.melvinia.beacon.internal.chat.data.ChatRepository", f = "ChatRepository.kt", l = {37, 40}, m = "createChat")
final class CreateChatContinuation extends ContinuationImpl {

    java.lang.Object result;
    int label;
    java.lang.Object L$0;
    java.lang.Object L$1;
    java.lang.Object L$2;
    java.lang.Object L$3;
    java.lang.Object L$4;
    java.lang.Object L$5;
    final ChatRepository this$0;

    CreateChatContinuation(ChatRepository chatRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = chatRepository;
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object result) {
        this.result = result;
        // Only the sign bit changes, so the step number held in label is kept.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.startChat(null,null, null, null, this);
    }
}
