package app.chat.realtime

internal class InactivityCustomerCoroutine(private val handler: RealtimeEventHandler) {

  /**
   * Forwards customer inactivity to helpBot and keeps no state of its own.
   */
  suspend operator fun invoke() {
    handler.helpBot.onCustomerInactive()
  }
}
