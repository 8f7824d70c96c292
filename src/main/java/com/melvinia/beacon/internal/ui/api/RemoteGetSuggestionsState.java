/*
 * Lets BeaconRepositoryImpl.getSuggestions continue after a pause, holding two object slots;
 * invokeSuspend saves the outcome, flags the label and re-enters getSuggestions with this object.
 */
package com.melvinia.beacon.internal.ui.api;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.melvinia.beacon.internal.ui.api.RemoteApiClient", f = "RemoteApiClient.kt", l = 58, m = "getSuggestions")
final class RemoteGetSuggestionsState extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    Object L$0;
    Object L$1;
    Object result;
    int label;
    final BeaconRepositoryImpl this$0;

    RemoteGetSuggestionsState(BeaconRepositoryImpl client, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.this$0 = client;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit tells the suspend method that it is being resumed
        this.label |= 0x80000000;
        // Returns the method's final value, or the suspended marker if it paused again.
        return this.this$0.getSuggestions(this);
    }
}
