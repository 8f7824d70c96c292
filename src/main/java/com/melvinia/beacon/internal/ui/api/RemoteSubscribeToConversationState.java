/*
 * Resume state for BeaconRepositoryImpl.subscribeToConversation, with four object slots;
 * invokeSuspend saves the awaited outcome, marks the label and calls subscribeToConversation again
 * with itself.
 */
package com.melvinia.beacon.internal.ui.api;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.melvinia.beacon.internal.ui.api.RemoteApiClient", f = "RemoteApiClient.kt", l = 229, m = "subscribeToConversation")
final class RemoteSubscribeToConversationState extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    Object L$0;
    Object L$1;
    Object L$2;
    Object L$3;
    Object result;
    int label;
    final BeaconRepositoryImpl this$0;

    /**
     * completion receives the final value of the subscription call through super.
     */
    RemoteSubscribeToConversationState(BeaconRepositoryImpl client, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.this$0 = client;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit tells the suspend method that it is being resumed
        this.label |= 0x80000000;
        // The casts give the arguments the declared types String and Continuation.
        return this.this$0.subscribeToConversation((String) null, (kotlin.coroutines.Continuation) this);
    }
}
