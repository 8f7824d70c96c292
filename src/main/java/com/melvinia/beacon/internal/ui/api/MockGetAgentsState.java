/*
 * Resume point for MockBeaconApi.getAgents, which needs only one saved object slot; each
 * resumption stores the result and calls getAgents again with this same object.
 */
package com.melvinia.beacon.internal.ui.api;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.melvinia.beacon.internal.ui.api.MockBeaconApiClient", f = "MockBeaconApiClient.kt", l = 74, m = "getAgents")
final class MockGetAgentsState extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    Object L$0;
    Object result;
    int label;
    final MockBeaconApi this$0;

    /**
     * completion is the caller's continuation, which super keeps to receive the final value of
     * getAgents.
     */
    MockGetAgentsState(MockBeaconApi client, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.this$0 = client;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit tells the suspend method that it is being resumed
        this.label |= 0x80000000;
        return this.this$0.getAgents(this);
    }
}
