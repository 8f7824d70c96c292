/*
 * Coroutine exception handler for the chat push scope: it logs each uncaught coroutine failure at
 * error level, with stack trace and message, and does not rethrow it.
 */
package app.chat.push;

import timber.log.Timber;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineExceptionHandler;

import org.jetbrains.annotations.NotNull;

public final class ChatPushExceptionHandler extends AbstractCoroutineContextElement
        implements CoroutineExceptionHandler {
    @Override
    public void handleException(@NotNull CoroutineContext context, @NotNull Throwable exception) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(exception, "exception");

        Timber.e(exception, " ChatPushHelper CoRoutineExceptionHandler Caught " + exception.getMessage());

    }

    /**
     * The key is the one this element is stored under in a coroutine context; ChatPushHandler
     * passes CoroutineExceptionHandler.Key, so the element is found as the context's exception
     * handler.
     */
    public ChatPushExceptionHandler(@NotNull CoroutineContext.Key key) {
        super(key);
    }
}
