/*
 * Suspension state for MockBeaconApi.getConversations, which takes an int; I$0 keeps an int across
 * a pause next to three object slots, and invokeSuspend restarts the method with this object.
 */
package com.melvinia.beacon.internal.ui.api;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.melvinia.beacon.internal.ui.api.MockBeaconApiClient", f = "MockBeaconApiClient.kt", l = 97, m = "getConversations")
final class MockGetConversationsState extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    Object L$0;
    Object L$1;
    Object L$2;
    int I$0;
    Object result;
    int label;
    final MockBeaconApi this$0;

    MockGetConversationsState(MockBeaconApi client, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.this$0 = client;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit tells the suspend method that it is being resumed
        this.label |= 0x80000000;
        // The return passes up unchanged: a value ends the call, while the suspended marker means
        // it paused again.
        return this.this$0.getConversations(0, this);
    }
}
