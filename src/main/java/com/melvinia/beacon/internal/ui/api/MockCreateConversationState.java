/*
 * Keeps a suspended sendReply call on a MockBeaconApi alive between resumptions; invokeSuspend
 * records the outcome, flags the label and re-enters sendReply with itself as the continuation.
 */
package com.melvinia.beacon.internal.ui.api;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.melvinia.beacon.internal.ui.api.MockBeaconApiClient", f = "MockBeaconApiClient.kt", l = 134, m = "createConversation")
final class MockCreateConversationState extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    Object L$0;
    Object L$1;
    Object L$2;
    Object L$3;
    Object L$4;
    Object result;
    /**
     * State number of the paused call; OR with 0x80000000 turns state 1 into 0x80000001, leaving
     * the low bits unchanged.
     */
    int label;
    final MockBeaconApi this$0;

    MockCreateConversationState(MockBeaconApi client, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.this$0 = client;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit tells the suspend method that it is being resumed
        this.label |= 0x80000000;
        return this.this$0.sendReply(null, null, null, null, this);
    }
}
