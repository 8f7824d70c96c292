/*
 * Carries BeaconRepositoryImpl.registerPushToken across suspension in seven object slots;
 * invokeSuspend records the awaited outcome, marks the label and calls registerPushToken again
 * with this object.
 */
package com.melvinia.beacon.internal.ui.api;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.melvinia.beacon.internal.ui.api.RemoteApiClient", f = "RemoteApiClient.kt", l = 218, m = "registerPushToken")
final class RemoteRegisterPushTokenState extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    Object L$0;
    Object L$1;
    Object L$2;
    Object L$3;
    Object L$4;
    Object L$5;
    Object L$6;
    /**
     * Value or failure from the last awaited call, read by registerPushToken after re-entry.
     */
    Object result;
    int label;
    final BeaconRepositoryImpl this$0;

    RemoteRegisterPushTokenState(BeaconRepositoryImpl client, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.this$0 = client;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit tells the suspend method that it is being resumed
        this.label |= 0x80000000;
        return this.this$0.registerPushToken(null, this);
    }
}
