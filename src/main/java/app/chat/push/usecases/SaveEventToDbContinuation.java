/*
 * Suspended state for ChatReplyHandler.saveEvent: it keeps the resumed value, a label and two
 * saved objects between suspension points, and re-enters saveEvent when resumed.
 */
package app.chat.push.usecases;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.Nullable;

@DebugMetadata(c = "com.melvinia.beacon.internal.chat.push.usecases.ChatAgentReplyPushUseCase", f = "ChatAgentReplyPushUseCase.kt", l = {43}, m = "saveEventToDBIfNotAlreadySaved")
final class SaveEventToDbContinuation extends ContinuationImpl {
    Object result;
    int label;
    Object savedState2;
    Object savedState1;
    final ChatReplyHandler outer;

    @Override
    @Nullable
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Sets label's sign bit, then re-calls saveEvent with a null string argument and this
        // object as the continuation, the same resume pattern as the reply continuation.
        this.label |= Integer.MIN_VALUE;
        return outer.saveEvent((String)null, this);
    }

    SaveEventToDbContinuation(ChatReplyHandler useCase, Continuation completion) {
        super(completion);
        this.outer = useCase;
    }
}
