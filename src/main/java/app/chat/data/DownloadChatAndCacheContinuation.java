/*
 * Keeps the state of a suspended ChatRepository call with one suspension point, where L$0 holds a
 * value across it. invokeSuspend records the result, sets the sign bit of label and re-enters
 * fetchChat with this object.
 */
package app.chat.data;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.melvinia.beacon.internal.chat.data.ChatRepository", f = "ChatRepository.kt", l = {66}, m = "downloadChatAndCache")
final class DownloadChatAndCacheContinuation extends ContinuationImpl {

    java.lang.Object result;
    int label;
    java.lang.Object L$0;
    final ChatRepository repository;

    DownloadChatAndCacheContinuation(ChatRepository chatRepository, Continuation continuation) {
        super(continuation);
        this.repository = chatRepository;
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.fetchChat(this);
    }
}
