package app.chat.realtime.pusher

import app.chat.usecase.PusherAuthenticator
import com.pusher.client.Authorizer
import kotlinx.coroutines.runBlocking

/**
 * Pusher asks for channel auth on its own connection thread, so blocking there for the API call is
 * safe. An empty answer makes Pusher report the subscription as failed.
 */
internal class PusherAuthorizer(val authenticator: PusherAuthenticator) : Authorizer {

    override fun authorize(channelName: String?, socketId: String?): String = runBlocking {
        PusherAuthTokenCoroutine(this@PusherAuthorizer, channelName.orEmpty(), socketId.orEmpty())()
    }
}
