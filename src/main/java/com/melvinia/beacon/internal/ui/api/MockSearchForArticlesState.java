/*
 * Pause state for MockBeaconApi.searchForArticles, keeping four object slots and one int, I$0,
 * across suspension; invokeSuspend re-enters searchForArticles with this object each time the
 * awaited step ends.
 */
package com.melvinia.beacon.internal.ui.api;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.melvinia.beacon.internal.ui.api.MockBeaconApiClient", f = "MockBeaconApiClient.kt", l = 52, m = "searchForArticles")
final class MockSearchForArticlesState extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    Object L$0;
    Object L$1;
    Object L$2;
    Object L$3;
    /**
     * Int kept over a pause, separate from the object slots.
     */
    int I$0;
    Object result;
    int label;
    final MockBeaconApi this$0;

    MockSearchForArticlesState(MockBeaconApi client, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.this$0 = client;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit tells the suspend method that it is being resumed
        this.label |= 0x80000000;
        return this.this$0.searchForArticles(null, 0, this);
    }
}
