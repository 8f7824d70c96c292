/*
 * Holds the paused state of a PushTokenRegistrar.subscribeToConversation call, whose metadata
 * records two resume points. invokeSuspend stores the delivered outcome and calls
 * subscribeToConversation again with this object.
 */
package com.melvinia.beacon.internal.common.push.fcm;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.melvinia.beacon.internal.common.push.fcm.FCMPushSubscriptionDelegate", f = "FCMPushSubscriptionDelegate.kt", l = {22, 26}, m = "subscribeToConvo")
final class SubscribeToConvoContinuation extends ContinuationImpl {
    final PushTokenRegistrar delegate;
    int label;
    Object result;
    Object stateOne;
    Object stateTwo;

    SubscribeToConvoContinuation(PushTokenRegistrar delegate, Continuation continuation) {
        super(continuation);
        this.delegate = delegate;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The sign bit of label is the Kotlin marker for a resumption, not a fresh call.
        this.label |= Integer.MIN_VALUE;
        return this.delegate.subscribeToConversation(null, this);
    }
}
