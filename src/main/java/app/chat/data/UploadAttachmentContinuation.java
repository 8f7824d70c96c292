/*
 * Holds the resume state for a suspended ChatEventRepository upload, where three L$ fields keep
 * values over one suspension point. invokeSuspend saves the result, sets the sign bit of label
 * without touching its low bits, and calls uploadAttachment again with a null id and attachment,
 * so the call must draw its data from this object.
 */
package app.chat.data;

import com.melvinia.beacon.internal.chat.model.ChatAttachment;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.melvinia.beacon.internal.chat.data.ChatEventRepository", f = "ChatEventRepository.kt", l = {140}, m = "uploadAttachment")
final class UploadAttachmentContinuation extends ContinuationImpl {
    Object result;
    int label;
    Object L$0;
    Object L$1;
    Object L$2;
    final ChatEventRepository repository;

    UploadAttachmentContinuation(ChatEventRepository chatEventRepository, Continuation continuation) {
        super(continuation);
        this.repository = chatEventRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.uploadAttachment((String) null, (ChatAttachment) null, (Continuation) this);
    }
}
