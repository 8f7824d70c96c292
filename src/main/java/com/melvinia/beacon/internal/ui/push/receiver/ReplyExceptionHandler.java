/*
 * Coroutine exception handler that logs any uncaught coroutine failure at error level through
 * Timber, passing the throwable so its stack trace is kept, and does not rethrow.
 */
package com.melvinia.beacon.internal.ui.push.receiver;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

import timber.log.Timber;

public final class ReplyExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public ReplyExceptionHandler(CoroutineContext.Key key) {
        super(key);
    }

    @Override
    public void handleException(CoroutineContext context, Throwable exception) {
        Timber.e(exception, "ConversationNotificationReplyHandler CoroutineExceptionHandler Caught " + exception);
    }
}
