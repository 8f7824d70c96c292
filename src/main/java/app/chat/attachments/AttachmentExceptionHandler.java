/*
 * Coroutine exception handler that only logs. Each uncaught exception it receives is written to
 * the error log with its stack trace and the exception text, and is not rethrown.
 */
package app.chat.attachments;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class AttachmentExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    @Override
    public void handleException(CoroutineContext context, Throwable exception) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(exception, "exception");
        timber.log.Timber.e(exception, "BeaconAttachmentsReducer CoroutineExceptionHandler Caught " + exception);
    }

    /**
     * The key must be CoroutineExceptionHandler.Key for a context to treat this element as its
     * handler; AttachmentActionHandler passes exactly that.
     */
    public AttachmentExceptionHandler(CoroutineContext.Key key) {
        super(key);
    }
}
