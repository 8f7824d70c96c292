package app.chat.realtime

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class InactivityCustomerCoroutine(private val handler: RealtimeEventHandler) {

  /**
   * Forwards customer inactivity to helpBot and keeps no state of its own.
   */
  suspend operator fun invoke() {
    handler.helpBot.sendAgentLeftMessage()
  }

  /** Starts invoke() on the handler's scope; lets the Java handler launch this block. */
  fun launchIn(scope: CoroutineScope): Job = scope.launch { invoke() }
}
