/*
 * Keeps BeaconRepositoryImpl.getChatToken resumable in two object slots; invokeSuspend writes the
 * outcome into result, marks the label and calls getChatToken again with this object.
 */
package com.melvinia.beacon.internal.ui.api;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.melvinia.beacon.internal.ui.api.RemoteApiClient", f = "RemoteApiClient.kt", l = 241, m = "getChatToken")
final class RemoteGetChatTokenState extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    Object L$0;
    Object L$1;
    Object result;
    int label;
    final BeaconRepositoryImpl this$0;

    RemoteGetChatTokenState(BeaconRepositoryImpl client, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.this$0 = client;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit tells the suspend method that it is being resumed
        this.label |= 0x80000000;
        // Whatever getChatToken returns, its final value or the suspended marker, passes up
        // unchanged.
        return this.this$0.getChatToken(null, this);
    }
}
