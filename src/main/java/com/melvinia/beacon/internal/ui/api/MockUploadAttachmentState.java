/*
 * Resumes MockBeaconApi.uploadAttachment, which takes an Attachment; invokeSuspend saves the
 * outcome, flags the label and calls uploadAttachment again with this object so the upload
 * continues from its saved step.
 */
package com.melvinia.beacon.internal.ui.api;

import app.beacon.ui.intent.Attachment;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.melvinia.beacon.internal.ui.api.MockBeaconApiClient", f = "MockBeaconApiClient.kt", l = 154, m = "uploadAttachment")
final class MockUploadAttachmentState extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    Object L$0;
    Object L$1;
    Object result;
    int label;
    final MockBeaconApi this$0;

    MockUploadAttachmentState(MockBeaconApi client, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.this$0 = client;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit tells the suspend method that it is being resumed
        this.label |= 0x80000000;
        // Casts give the arguments the declared types Attachment and Continuation.
        return this.this$0.uploadAttachment((Attachment) null, (kotlin.coroutines.Continuation) this);
    }
}
