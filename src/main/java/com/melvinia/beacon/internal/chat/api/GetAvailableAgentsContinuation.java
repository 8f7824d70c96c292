/*
 * Continuation for ChatRepositoryImpl.getAvailableAgents that keeps its receiver, the delivered
 * result and one saved value while the call is suspended. invokeSuspend stores the result and sets
 * label's sign bit to mark a resumption. It then calls getAvailableAgents with itself, so
 * execution continues from the recorded label.
 */
package com.melvinia.beacon.internal.chat.api;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.melvinia.beacon.internal.chat.api.RemoteChatApiClient", f = "RemoteChatApiClient.kt", l = 30, m = "getAvailableAgents")
/* compiled from: RemoteChatApiClient.kt */
final class GetAvailableAgentsContinuation extends ContinuationImpl {
    Object result;
    int label;
    Object savedState;
    final ChatRepositoryImpl client;

    GetAvailableAgentsContinuation(ChatRepositoryImpl $receiver, Continuation $completion) {
        super($completion);
        this.client = $receiver;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return this.client.getAvailableAgents(this);
    }
}
