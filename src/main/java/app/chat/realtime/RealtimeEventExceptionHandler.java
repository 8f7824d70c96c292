/*
 * Exception handler for the realtime event scope: logs each uncaught coroutine failure at error
 * level, with stack trace and message, and does not rethrow it.
 */
package app.chat.realtime;

import timber.log.Timber;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class RealtimeEventExceptionHandler extends AbstractCoroutineContextElement
        implements CoroutineExceptionHandler {

    @Override
    public void handleException(CoroutineContext context, Throwable exception) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(exception, "exception");

        Timber.e(exception, " RealtimeEventHandler CoroutineExceptionHandler Caught " +exception.getMessage());

    }

    public RealtimeEventExceptionHandler(CoroutineContext.Key key) {
        super(key);
    }
}
