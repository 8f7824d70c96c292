package app.chat.realtime

internal class MessageUpdatedCoroutine(
  private val handler: RealtimeEventHandler,
  private val messageId: String
) {

  /**
   * Only the message id is passed on; no message content goes with it.
   */
  suspend operator fun invoke() {
    handler.messageUpdatedUseCase.publish(messageId)
  }
}
