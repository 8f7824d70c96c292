/*
 * Holds the resume state for a suspended ChatEventRepository upload with two suspension points
 * listed in the annotation, and two L$ fields keep values between them. invokeSuspend saves the
 * result, sets label's sign bit and calls uploadEvent again with a null event and this
 * continuation.
 */
package app.chat.data;

import com.melvinia.beacon.internal.chat.model.ChatEventApi;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.melvinia.beacon.internal.chat.data.ChatEventRepository", f = "ChatEventRepository.kt", l = {127, 131}, m = "uploadEvent")
final class UploadEventContinuation extends ContinuationImpl {
    Object result;
    int label;
    Object L$0;
    Object L$1;
    final ChatEventRepository repository;

    UploadEventContinuation(ChatEventRepository chatEventRepository, Continuation continuation) {
        super(continuation);
        this.repository = chatEventRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.uploadEvent((ChatEventApi) null, (Continuation) this);
    }
}
