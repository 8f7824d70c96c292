/*
 * Lets BeaconRepositoryImpl.uploadAttachment resume after a pause, keeping four object slots;
 * invokeSuspend records the outcome, sets the sign-bit flag on the label and re-enters
 * uploadAttachment with this object.
 */
package com.melvinia.beacon.internal.ui.api;

import app.beacon.ui.intent.Attachment;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.melvinia.beacon.internal.ui.api.RemoteApiClient", f = "RemoteApiClient.kt", l = 138, m = "uploadAttachment")
final class RemoteUploadAttachmentState extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    Object L$0;
    Object L$1;
    Object L$2;
    Object L$3;
    Object result;
    int label;
    final BeaconRepositoryImpl this$0;

    RemoteUploadAttachmentState(BeaconRepositoryImpl client, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.this$0 = client;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit tells the suspend method that it is being resumed
        this.label |= 0x80000000;
        // The casts give the arguments the declared types Attachment and Continuation, fixing
        // which uploadAttachment signature is called.
        return this.this$0.uploadAttachment((Attachment) null, (kotlin.coroutines.Continuation) this);
    }
}
