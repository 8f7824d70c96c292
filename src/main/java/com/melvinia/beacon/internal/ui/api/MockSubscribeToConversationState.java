/*
 * Lets MockBeaconApi.subscribeToConversation resume after a pause: two object slots, the result
 * and a label, with invokeSuspend calling the method again with itself.
 */
package com.melvinia.beacon.internal.ui.api;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.melvinia.beacon.internal.ui.api.MockBeaconApiClient", f = "MockBeaconApiClient.kt", l = 139, m = "subscribeToConversation")
final class MockSubscribeToConversationState extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    Object L$0;
    Object L$1;
    Object result;
    int label;
    final MockBeaconApi this$0;

    MockSubscribeToConversationState(MockBeaconApi client, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.this$0 = client;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit tells the suspend method that it is being resumed
        this.label |= 0x80000000;
        // The casts give the arguments the declared types String and Continuation, fixing which
        // subscribeToConversation signature is called.
        return this.this$0.subscribeToConversation((String) null, (kotlin.coroutines.Continuation) this);
    }
}
