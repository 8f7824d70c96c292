package app.chat.realtime

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

internal class MessageUpdatedCoroutine(
  private val handler: RealtimeEventHandler,
  private val messageId: String
) {

  /**
   * Only the message id is passed on; no message content goes with it.
   */
  suspend operator fun invoke() {
    // publish is the compiled form of a suspend function and takes the continuation itself.
    suspendCoroutineUninterceptedOrReturn<Unit> { handler.messageUpdatedUseCase.publish(messageId, it) }
  }

  /** Starts invoke() on the handler's scope; lets the Java handler launch this block. */
  fun launchIn(scope: CoroutineScope): Job = scope.launch { invoke() }
}
