/*
 * Asks the authorizer's authenticator to authenticate one socket for one channel, suspending until
 * its result returns.
 */
package app.chat.realtime.pusher

internal class PusherAuthTokenCoroutine(
  private val authorizer: PusherAuthorizer,
  private val channelName: String,
  private val socketId: String
) {

  suspend operator fun invoke() = authorizer
    .authenticator
    .authenticate(channelName, socketId)
}
