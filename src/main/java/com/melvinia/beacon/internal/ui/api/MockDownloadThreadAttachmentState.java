/*
 * Suspension state for MockBeaconApi.downloadThreadAttachment: three object slots, a result and a
 * label, with invokeSuspend driving the method forward once the awaited work completes.
 */
package com.melvinia.beacon.internal.ui.api;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.melvinia.beacon.internal.ui.api.MockBeaconApiClient", f = "MockBeaconApiClient.kt", l = 167, m = "downloadThreadAttachment")
final class MockDownloadThreadAttachmentState extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    Object L$0;
    Object L$1;
    Object L$2;
    Object result;
    int label;
    final MockBeaconApi this$0;

    MockDownloadThreadAttachmentState(MockBeaconApi client, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.this$0 = client;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Saved before re-entry so the method can read the value, or the failure, that the awaited
        // call produced.
        this.result = result;
        // The sign bit tells the suspend method that it is being resumed
        this.label |= 0x80000000;
        return this.this$0.downloadThreadAttachment(null, null, this);
    }
}
