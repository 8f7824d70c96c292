/*
 * Resume state for BeaconRepositoryImpl.getArticleById: two object slots plus result and label,
 * with invokeSuspend calling getArticleById again once the awaited step completes.
 */
package com.melvinia.beacon.internal.ui.api;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.melvinia.beacon.internal.ui.api.RemoteApiClient", f = "RemoteApiClient.kt", l = 78, m = "getArticleById")
final class RemoteGetArticleByIdState extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    Object L$0;
    Object L$1;
    Object result;
    int label;
    final BeaconRepositoryImpl this$0;

    RemoteGetArticleByIdState(BeaconRepositoryImpl client, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.this$0 = client;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Stored before re-entry so getArticleById reads the awaited value or failure.
        this.result = result;
        // The sign bit tells the suspend method that it is being resumed
        this.label |= 0x80000000;
        return this.this$0.getArticleById(null, this);
    }
}
