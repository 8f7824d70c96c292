/*
 * Paused state for MockBeaconApi.getConversationThreads, with four object slots and one int slot,
 * I$0, for an integer kept across suspension; invokeSuspend re-enters the method with this object.
 */
package com.melvinia.beacon.internal.ui.api;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.melvinia.beacon.internal.ui.api.MockBeaconApiClient", f = "MockBeaconApiClient.kt", l = 116, m = "getConversationThreads")
final class MockGetConversationThreadsState extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    Object L$0;
    Object L$1;
    Object L$2;
    Object L$3;
    int I$0;
    Object result;
    int label;
    final MockBeaconApi this$0;

    MockGetConversationThreadsState(MockBeaconApi client, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.this$0 = client;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Stored first so getConversationThreads sees the awaited value as soon as it is
        // re-entered below.
        this.result = result;
        // The sign bit tells the suspend method that it is being resumed
        this.label |= 0x80000000;
        return this.this$0.getConversationThreads(null, 0, this);
    }
}
