package app.chat.realtime

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class MessageAddedCoroutine(
  private val handler: RealtimeEventHandler,
  private val messageId: String
) {

  /**
   * Sends the added message's id through the use case's incoming-event path.
   */
  suspend operator fun invoke() {
    handler.messageAddedUseCase.handleIncomingEvent(messageId)
  }

  /** Starts invoke() on the handler's scope; lets the Java handler launch this block. */
  fun launchIn(scope: CoroutineScope): Job = scope.launch { invoke() }
}
