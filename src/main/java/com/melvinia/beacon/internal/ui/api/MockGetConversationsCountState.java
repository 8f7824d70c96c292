/*
 * Continuation for MockBeaconApi.getConversationsCount holding three object slots; invokeSuspend
 * passes the outcome of the last awaited call back in by invoking getConversationsCount with this
 * object.
 */
package com.melvinia.beacon.internal.ui.api;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.melvinia.beacon.internal.ui.api.MockBeaconApiClient", f = "MockBeaconApiClient.kt", l = 90, m = "getConversationsCount")
final class MockGetConversationsCountState extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    Object L$0;
    Object L$1;
    Object L$2;
    Object result;
    int label;
    final MockBeaconApi this$0;

    /**
     * client becomes this$0, and completion is the continuation told once the count call ends.
     */
    MockGetConversationsCountState(MockBeaconApi client, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.this$0 = client;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit tells the suspend method that it is being resumed
        this.label |= 0x80000000;
        return this.this$0.getConversationsCount(this);
    }
}
