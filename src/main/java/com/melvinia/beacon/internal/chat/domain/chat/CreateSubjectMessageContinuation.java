/*
 * Continuation for ChatStore.createSubjectMessageIfNotEmpty: it keeps the resumed result, the
 * state label and two saved values, and on resumption calls that function again with itself as the
 * continuation.
 */
package com.melvinia.beacon.internal.chat.domain.chat;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.melvinia.beacon.internal.chat.domain.chat.ChatReducer", f = "ChatReducer.kt", l = {321}, m = "createSubjectMessageIfNotEmpty")
final class CreateSubjectMessageContinuation extends ContinuationImpl {
    Object result;
    int label;
    Object savedState;
    Object savedValue;
    final ChatStore reducer;

    CreateSubjectMessageContinuation(ChatStore chatReducer, Continuation completion) {
        super(completion);
        this.reducer = chatReducer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // mark the continuation as resumed before re-entering the suspend function
        this.label |= Integer.MIN_VALUE;
        // The first argument is passed as null, so whatever the function needs on resumption must
        // come from this object rather than from that argument.
        return this.reducer.createSubjectMessageIfNotEmpty(null, this);
    }
}
