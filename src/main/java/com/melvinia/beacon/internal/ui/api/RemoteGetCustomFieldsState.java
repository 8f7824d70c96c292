/*
 * Continuation for BeaconRepositoryImpl.getCustomFields with a single saved object slot;
 * invokeSuspend stores the awaited result and calls getCustomFields with itself so it continues.
 */
package com.melvinia.beacon.internal.ui.api;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.melvinia.beacon.internal.ui.api.RemoteApiClient", f = "RemoteApiClient.kt", l = 99, m = "getCustomFields")
final class RemoteGetCustomFieldsState extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    Object L$0;
    Object result;
    int label;
    final BeaconRepositoryImpl this$0;

    /**
     * super keeps completion, the continuation that gets the final value of the getCustomFields
     * call.
     */
    RemoteGetCustomFieldsState(BeaconRepositoryImpl client, kotlin.coroutines.Continuation completion) {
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
