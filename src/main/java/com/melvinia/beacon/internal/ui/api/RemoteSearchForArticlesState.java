/*
 * Pause state for BeaconRepositoryImpl.searchForArticles: two object slots and one int, I$0, kept
 * across suspension, with invokeSuspend re-entering searchForArticles with this object.
 */
package com.melvinia.beacon.internal.ui.api;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.melvinia.beacon.internal.ui.api.RemoteApiClient", f = "RemoteApiClient.kt", l = 65, m = "searchForArticles")
final class RemoteSearchForArticlesState extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    Object L$0;
    Object L$1;
    int I$0;
    Object result;
    int label;
    final BeaconRepositoryImpl this$0;

    RemoteSearchForArticlesState(BeaconRepositoryImpl client, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.this$0 = client;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit tells the suspend method that it is being resumed
        this.label |= 0x80000000;
        // Returns the search call's final value, or the suspended marker if it waits again.
        return this.this$0.searchForArticles(null, 0, this);
    }
}
