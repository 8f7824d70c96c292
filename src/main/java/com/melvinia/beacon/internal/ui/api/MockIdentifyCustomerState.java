/*
 * Resumes MockBeaconApi.identifyCustomer, which takes a BeaconUser; two object slots hold what the
 * call keeps across a pause, and invokeSuspend re-enters it with this object as continuation.
 */
package com.melvinia.beacon.internal.ui.api;

import com.melvinia.beacon.model.BeaconUser;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.melvinia.beacon.internal.ui.api.MockBeaconApiClient", f = "MockBeaconApiClient.kt", l = 149, m = "identifyCustomer")
final class MockIdentifyCustomerState extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    Object L$0;
    Object L$1;
    Object result;
    int label;
    final MockBeaconApi this$0;

    MockIdentifyCustomerState(MockBeaconApi client, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.this$0 = client;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit tells the suspend method that it is being resumed
        this.label |= 0x80000000;
        // The casts give the null and this the declared parameter types, BeaconUser and
        // Continuation, so the intended identifyCustomer signature is chosen.
        return this.this$0.identifyCustomer((BeaconUser) null, (kotlin.coroutines.Continuation) this);
    }
}
