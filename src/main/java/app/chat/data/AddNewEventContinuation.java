/*
 * Holds the state of a suspended ChatEventRepository call so that it can resume. The three L$
 * fields keep values across one suspension point. invokeSuspend re-enters sendEvent with null
 * arguments and this object, so that method must read its state from here.
 */
package app.chat.data;

import com.melvinia.beacon.internal.chat.model.ChatEventApi;
import com.melvinia.beacon.internal.chat.model.ChatEventStatus;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.melvinia.beacon.internal.chat.data.ChatEventRepository", f = "ChatEventRepository.kt", l = {56}, m = "addNewEvent")
final class AddNewEventContinuation extends ContinuationImpl {
    Object result;
    int label;
    Object L$0;
    Object L$1;
    Object L$2;
    final ChatEventRepository repository;

    AddNewEventContinuation(ChatEventRepository chatEventRepository, Continuation continuation) {
        super(continuation);
        this.repository = chatEventRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR-ing MIN_VALUE sets only the sign bit and keeps the step number in the low bits, so a
        // label of 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return this.repository.sendEvent((ChatEventApi) null, (ChatEventStatus) null, (Continuation) this);
    }
}
