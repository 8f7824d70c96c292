/*
 * Polls on a timer. Every checkIntervalMillis (30 seconds by default) it refreshes events and then
 * calls the callback passed to start. start replaces any running loop and stop cancels it. A
 * failed cycle goes to chatErrorHandler and does not end the loop.
 */
package app.chat.realtime

import app.chat.usecase.EventCountRefresher
import timber.log.Timber
import com.melvinia.beacon.internal.chat.common.ChatErrorHandler
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

internal class MessageCountChecker(
    private val messageCountCheckerUseCase: EventCountRefresher,
    private val chatErrorHandler: ChatErrorHandler,
    ioContext: CoroutineContext = Dispatchers.IO,
    private var timerJob: Job = SupervisorJob(),
    private val checkIntervalMillis: Long = 30_000
) {
    /**
     * The no-op handler swallows uncaught exceptions from coroutines in this scope instead of
     * letting them crash the process.
     */
    private val scope = CoroutineScope(ioContext + CoroutineExceptionHandler { _, _ -> /*no op*/ })
    private var refreshCallback: () -> Unit = {}

    fun stop() {
        if (timerJob.isActive) timerJob.cancel()
    }

    fun start(pusherRefresh: () -> Unit) {
        refreshCallback = pusherRefresh
        // The previous loop is cancelled before the new one is launched, so each checker runs one
        // loop at a time.
        timerJob.cancel()
        timerJob = scope.launch { checkMessageCount() }
    }

    suspend fun checkMessageCount() {
        while (true) {
        // The wait comes before the refresh, so the first check happens one full interval after
        // start. The loop ends only when its job is cancelled.
        delay(checkIntervalMillis)
        try {
            messageCountCheckerUseCase.refreshEvents()
            refreshCallback()
        } catch (t: Throwable) {
            // The error is logged only when handleAgentEndError returns false.
            if (chatErrorHandler.handleAgentEndError(t).not()) {
                Timber.e("Ignoring Error checking the message count as we'll try again in soon. ${t.message}")
            }
        }
        // Schedule the next check after another interval
        }
    }
}
