/*
 * Continuation for BeaconRepositoryImpl.getAgents with two saved object slots; resuming stores the
 * result and calls getAgents with this object to continue from the saved state.
 */
package com.melvinia.beacon.internal.ui.api;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.melvinia.beacon.internal.ui.api.RemoteApiClient", f = "RemoteApiClient.kt", l = 95, m = "getAgents")
final class RemoteGetAgentsState extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    Object L$0;
    Object L$1;
    Object result;
    int label;
    final BeaconRepositoryImpl this$0;

    /**
     * completion gets the final value of getAgents once the call finishes.
     */
    RemoteGetAgentsState(BeaconRepositoryImpl client, kotlin.coroutines.Continuation completion) {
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
