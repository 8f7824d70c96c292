/*
 * Holds the paused state of a BeaconRepositoryImpl call in eight object slots; invokeSuspend
 * stores the result, flags the label and re-enters sendReply on that repository with itself as
 * continuation.
 */
package com.melvinia.beacon.internal.ui.api;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.melvinia.beacon.internal.ui.api.RemoteApiClient", f = "RemoteApiClient.kt", l = 121, m = "createConversation")
final class RemoteCreateConversationState extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    Object L$0;
    Object L$1;
    Object L$2;
    Object L$3;
    Object L$4;
    Object L$5;
    Object L$6;
    Object L$7;
    Object result;
    /**
     * State of the call; OR with 0x80000000 makes state 4 read 0x80000004 while the low bits stay
     * 4.
     */
    int label;
    final BeaconRepositoryImpl this$0;

    RemoteCreateConversationState(BeaconRepositoryImpl client, kotlin.coroutines.Continuation completion) {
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
