/*
 * Paused state of MockBeaconApi.getSuggestions in four object slots; when the awaited call
 * completes, invokeSuspend saves the result, marks the label and re-enters getSuggestions with
 * this object.
 */
package com.melvinia.beacon.internal.ui.api;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.melvinia.beacon.internal.ui.api.MockBeaconApiClient", f = "MockBeaconApiClient.kt", l = 44, m = "getSuggestions")
final class MockGetSuggestionsState extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    Object L$0;
    Object L$1;
    Object L$2;
    Object L$3;
    Object result;
    int label;
    final MockBeaconApi this$0;

    /**
     * super links this state to completion, the continuation that gets the final result of
     * getSuggestions.
     */
    MockGetSuggestionsState(MockBeaconApi client, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.this$0 = client;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit tells the suspend method that it is being resumed
        this.label |= 0x80000000;
        return this.this$0.getSuggestions(this);
    }
}
