/*
 * Loads the cached chat and subscribes its presence and private channels; with no cached chat,
 * nothing changes.
 */
package app.chat.realtime.pusher

import app.chat.data2.DataSource

internal class RequestAuthTokensCoroutine(private val service: PusherService) {

  suspend operator fun invoke() {
    service.chatRepository.loadChat(DataSource.CACHE)
      ?.let { envelope ->
        service.subscribePresence(envelope.pusherPresence)
        // Set before subscribeChannel reads it; null becomes empty.
        service.channel = envelope.pusherPrivate.orEmpty()
        service.storeChannel(service.presence)
        service.subscribeChannel(service.channel)
      }
  }
}
