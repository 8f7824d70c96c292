/*
 * Carries MockBeaconApi.getConversation across suspension: four object slots, the last result and
 * a label, with invokeSuspend feeding the result back by calling getConversation with this object.
 */
package com.melvinia.beacon.internal.ui.api;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.melvinia.beacon.internal.ui.api.MockBeaconApiClient", f = "MockBeaconApiClient.kt", l = 105, m = "getConversation")
final class MockGetConversationState extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    Object L$0;
    Object L$1;
    Object L$2;
    Object L$3;
    Object result;
    /**
     * Low bits give the state to resume at and bit 31 marks a resume, as in 0x80000003 for state
     * 3.
     */
    int label;
    final MockBeaconApi this$0;

    MockGetConversationState(MockBeaconApi client, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.this$0 = client;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit tells the suspend method that it is being resumed
        this.label |= 0x80000000;
        return this.this$0.getConversation(null, this);
    }
}
