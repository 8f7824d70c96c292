/*
 * Coroutine exception handler that logs an uncaught coroutine failure at error level through
 * Timber, with the throwable and its message; a null message appears as the text null in the log
 * line.
 */
package app.chat.usecase;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;
import timber.log.Timber;

public final class AgentTypingExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    @Override
    public void handleException(CoroutineContext context, Throwable exception) {
        Timber.e(exception, " AgentTypingUseCase CoroutineExceptionHandler Caught " + exception.getMessage());
    }

    public AgentTypingExceptionHandler(CoroutineContext.Key<?> key) {
        super(key);
    }
}
