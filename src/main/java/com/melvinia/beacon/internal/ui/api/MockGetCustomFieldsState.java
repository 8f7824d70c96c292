/*
 * Keeps MockBeaconApi.getCustomFields resumable: one saved object slot, a result and a label, and
 * invokeSuspend calls getCustomFields again with itself once the awaited step has a value.
 */
package com.melvinia.beacon.internal.ui.api;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.melvinia.beacon.internal.ui.api.MockBeaconApiClient", f = "MockBeaconApiClient.kt", l = 81, m = "getCustomFields")
final class MockGetCustomFieldsState extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    /**
     * Object kept across the pause for getCustomFields to restore.
     */
    Object L$0;
    Object result;
    int label;
    final MockBeaconApi this$0;

    MockGetCustomFieldsState(MockBeaconApi client, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.this$0 = client;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit tells the suspend method that it is being resumed
        this.label |= 0x80000000;
        return this.this$0.getCustomFields(this);
    }
}
