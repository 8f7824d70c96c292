/*
 * Holds the paused state of a PushTokenRegistrar.registerPushToken call. When the runtime resumes
 * it, invokeSuspend stores the outcome in result and calls registerPushToken again with this
 * object as the continuation.
 */
package com.melvinia.beacon.internal.common.push.fcm;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.melvinia.beacon.internal.common.push.fcm.FCMPushSubscriptionDelegate", f = "FCMPushSubscriptionDelegate.kt", l = {42}, m = "registerPushToken")
final class RegisterPushTokenContinuation extends ContinuationImpl {
    final PushTokenRegistrar delegate;
    int label;
    Object result;
    Object stateOne;
    Object stateTwo;

    RegisterPushTokenContinuation(PushTokenRegistrar delegate, Continuation continuation) {
        super(continuation);
        this.delegate = delegate;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // By Kotlin convention, the sign bit of label marks a resumption, not a fresh call.
        this.label |= Integer.MIN_VALUE;
        return this.delegate.registerPushToken(this);
    }
}
