/*
 * Resume state for BeaconRepositoryImpl.identifyCustomer, which takes a BeaconUser; four object
 * slots hold what the call keeps across pauses, and invokeSuspend calls it again with this object.
 */
package com.melvinia.beacon.internal.ui.api;

import com.melvinia.beacon.model.BeaconUser;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.melvinia.beacon.internal.ui.api.RemoteApiClient", f = "RemoteApiClient.kt", l = 207, m = "identifyCustomer")
final class RemoteIdentifyCustomerState extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    Object L$0;
    Object L$1;
    Object L$2;
    Object L$3;
    Object result;
    int label;
    final BeaconRepositoryImpl this$0;

    RemoteIdentifyCustomerState(BeaconRepositoryImpl client, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.this$0 = client;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Stored first so the re-entered call can read it.
        this.result = result;
        // The sign bit tells the suspend method that it is being resumed
        this.label |= 0x80000000;
        // The casts give the arguments the declared types BeaconUser and Continuation.
        return this.this$0.identifyCustomer((BeaconUser) null, (kotlin.coroutines.Continuation) this);
    }
}
