/*
 * Continuation for MockBeaconApi.getBeaconConfig; it carries one saved slot and, when resumed,
 * writes the result and calls getBeaconConfig with itself so the method picks up where it left
 * off.
 */
package com.melvinia.beacon.internal.ui.api;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.melvinia.beacon.internal.ui.api.MockBeaconApiClient", f = "MockBeaconApiClient.kt", l = 67, m = "getBeaconConfig")
final class MockGetBeaconConfigState extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    Object L$0;
    Object result;
    int label;
    /**
     * Client whose getBeaconConfig is re-entered on every resume.
     */
    final MockBeaconApi this$0;

    MockGetBeaconConfigState(MockBeaconApi client, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.this$0 = client;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit tells the suspend method that it is being resumed
        this.label |= 0x80000000;
        return this.this$0.getBeaconConfig(this);
    }
}
