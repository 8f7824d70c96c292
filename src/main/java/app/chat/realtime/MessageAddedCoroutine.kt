package app.chat.realtime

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
}
