/*
 * A coroutine context element that catches exceptions escaping the reply coroutines started by
 * ChatReplyReceiver and logs them through Timber.
 */
package com.melvinia.beacon.internal.chat.push.reciever;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class ChatReplyExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    /**
     * The runtime only treats this element as the exception handler when it is passed
     * CoroutineExceptionHandler.Key.
     */
    public ChatReplyExceptionHandler(CoroutineContext.Key key) {
        super(key);
    }

    @Override
    public void handleException(CoroutineContext coroutineContext, Throwable exception) {
        // Both checks throw if the runtime passes null.
        Intrinsics.checkParameterIsNotNull(coroutineContext, "context");
        Intrinsics.checkParameterIsNotNull(exception, "exception");
        timber.log.Timber.e(exception, "ChatNotificationReplyHandler CoroutineExceptionHandler Caught " + exception);
    }
}
