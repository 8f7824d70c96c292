/*
 * Holds the resume state for a suspended ChatRepository call, where two L$ fields keep values over
 * one suspension point. invokeSuspend stores the result, marks label with its sign bit and calls
 * loadChat again with a null argument and this continuation.
 */
package app.chat.data;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.melvinia.beacon.internal.chat.data.ChatRepository", f = "ChatRepository.kt", l = {61}, m = "getChat")
final class GetChatContinuation extends ContinuationImpl {

    java.lang.Object result;
    int label;
    java.lang.Object L$0;
    java.lang.Object L$1;
    final ChatRepository repository;

    GetChatContinuation(ChatRepository chatRepository, Continuation continuation) {
        super(continuation);
        this.repository = chatRepository;
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.loadChat(null, this);
    }
}
