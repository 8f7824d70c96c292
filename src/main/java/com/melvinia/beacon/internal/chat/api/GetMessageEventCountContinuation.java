/*
 * Continuation for ChatRepositoryImpl.getMessageEventCount that keeps its receiver and one saved
 * value while the call is suspended.
 */
package com.melvinia.beacon.internal.chat.api;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.melvinia.beacon.internal.chat.api.RemoteChatApiClient", f = "RemoteChatApiClient.kt", l = 109, m = "getMessageEventCount")
/* compiled from: RemoteChatApiClient.kt */
final class GetMessageEventCountContinuation extends ContinuationImpl {
    Object result;
    int label;
    Object savedState;

    final ChatRepositoryImpl client;

    GetMessageEventCountContinuation(ChatRepositoryImpl chatRepositoryImpl, Continuation continuation) {
        super(continuation);
        client = chatRepositoryImpl;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        // The result is stored and label's sign bit is set first, so getMessageEventCount, given
        // this object, resumes at the recorded step rather than starting over.
        return this.client.getMessageEventCount(this);
    }
}
