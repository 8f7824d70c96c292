/*
 * Coroutine exception handler that logs each uncaught coroutine failure at error level, with its
 * stack trace, and does not rethrow it.
 */
package app.chat.realtime;

import timber.log.Timber;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class MessageCountExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    @Override
    public void handleException(CoroutineContext context, Throwable exception) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(exception, "exception");


        // The whole throwable is appended, so its class name appears with the message, while the
        // two other handlers append only getMessage().
        Timber.e(exception, "MessageCountChecker Coroutine ExceptionHandler Caught " + exception);
    }

    public MessageCountExceptionHandler(CoroutineContext.Key key) {
        super(key);
    }
}
