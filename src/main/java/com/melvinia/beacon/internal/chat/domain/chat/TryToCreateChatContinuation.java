/*
 * Continuation for ChatStore.tryToCreateChat: it holds the resumed result, the state label and one
 * saved value, and on resumption calls that function again with itself as the continuation.
 */
package com.melvinia.beacon.internal.chat.domain.chat;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.melvinia.beacon.internal.chat.domain.chat.ChatReducer", f = "ChatReducer.kt", l = {330}, m = "tryToCreateChat")
final class TryToCreateChatContinuation extends ContinuationImpl {
    Object result;
    int label;
    Object savedState;
    final ChatStore reducer;

    TryToCreateChatContinuation(ChatStore chatReducer, Continuation completion) {
        super(completion);
        this.reducer = chatReducer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // mark the continuation as resumed before re-entering the suspend function
        this.label |= Integer.MIN_VALUE;
        // savedState is cast back to String as the argument, so it must hold a String or null at
        // resumption.
        return this.reducer.tryToCreateChat((String) this.savedState, this);
    }
}
