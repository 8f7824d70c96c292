/*
 * Continuation for MockBeaconApi.registerPushToken with two saved object slots; on each resume the
 * outcome is stored and registerPushToken is called again with this same object.
 */
package com.melvinia.beacon.internal.ui.api;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.melvinia.beacon.internal.ui.api.MockBeaconApiClient", f = "MockBeaconApiClient.kt", l = 144, m = "registerPushToken")
final class MockRegisterPushTokenState extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    Object L$0;
    Object L$1;
    Object result;
    int label;
    final MockBeaconApi this$0;

    MockRegisterPushTokenState(MockBeaconApi client, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.this$0 = client;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit tells the suspend method that it is being resumed
        this.label |= 0x80000000;
        // Result passes straight up to the resumer: the final value, or the suspended marker if
        // another wait began.
        return this.this$0.registerPushToken(null, this);
    }
}
