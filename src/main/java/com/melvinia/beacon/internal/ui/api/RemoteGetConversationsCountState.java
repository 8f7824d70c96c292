/*
 * Paused state for BeaconRepositoryImpl.getConversationsCount in two object slots; each resume
 * records the outcome and re-enters getConversationsCount with this object.
 */
package com.melvinia.beacon.internal.ui.api;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.melvinia.beacon.internal.ui.api.RemoteApiClient", f = "RemoteApiClient.kt", l = 161, m = "getConversationsCount")
final class RemoteGetConversationsCountState extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    Object L$0;
    Object L$1;
    Object result;
    /**
     * Resume state; bit 31 is set on re-entry, so state 1 shows as 0x80000001 with its low bits
     * intact.
     */
    int label;
    final BeaconRepositoryImpl this$0;

    RemoteGetConversationsCountState(BeaconRepositoryImpl client, kotlin.coroutines.Continuation completion) {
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
