/*
 * Keeps the state of a suspended ChatEventRepository call across one suspension point, with two L$
 * fields for saved values. invokeSuspend records the result, sets label's sign bit and re-enters
 * fetchEvent with a null id, so the state must come from this object.
 */
package app.chat.data;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.melvinia.beacon.internal.chat.data.ChatEventRepository", f = "ChatEventRepository.kt", l = {45}, m = "fetchAndSaveEvent")
final class FetchAndSaveEventContinuation extends ContinuationImpl {
    Object result;
    int label;
    Object L$0;
    Object L$1;
    final ChatEventRepository repository;

    FetchAndSaveEventContinuation(ChatEventRepository chatEventRepository, Continuation continuation) {
        super(continuation);
        this.repository = chatEventRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.fetchEvent((String) null, (Continuation) this);
    }
}
