package app.chat.realtime.pusher

import app.chat.data.ChatRepository
import app.chat.realtime.MessageCountChecker
import app.sdk.chat.lib.feature.realtime.pusher.PusherEventBinder
import app.sdk.chat.lib.feature.realtime.pusher.PusherEventUnbinder
import com.melvinia.beacon.internal.chat.model.EventType
import com.melvinia.beacon.internal.chat.model.UserApi
import com.pusher.client.Pusher
import com.pusher.client.channel.Channel
import com.pusher.client.connection.ConnectionEventListener
import com.pusher.client.connection.ConnectionState
import com.pusher.client.connection.ConnectionStateChange
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import timber.log.Timber
import kotlin.coroutines.CoroutineContext

/**
 * Keeps the realtime connection of the current chat: its presence channel (agent events) and its
 * private channel (client events such as the customer typing). While connected, the message count
 * checker polls the API as a fallback for missed events.
 */
internal class PusherService(
    private val pusher: Pusher,
    private val eventBinder: PusherEventBinder,
    private val eventUnbinder: PusherEventUnbinder,
    val chatRepository: ChatRepository,
    private val authorizer: PusherAuthorizer,
    private val messageCountChecker: MessageCountChecker,
    ioContext: CoroutineContext = Dispatchers.IO
) {

    /** Presence channel name of the current chat. */
    var presence: String = ""

    /** Private channel name of the current chat. */
    var channel: String = ""

    private val subscribed = mutableSetOf<String>()

    private val scope = CoroutineScope(ioContext + CoroutineExceptionHandler { _, t ->
        Timber.e(t, "Pusher subscription failed: ${t.message}")
    })

    private val connectionListener = object : ConnectionEventListener {
        override fun onConnectionStateChange(change: ConnectionStateChange) {
            Timber.d("Pusher ${change.previousState} -> ${change.currentState}")
        }

        override fun onError(message: String?, code: String?, e: Exception?) {
            Timber.e(e, "Pusher error $code: $message")
        }
    }

    fun isConnected(): Boolean = pusher.connection.state == ConnectionState.CONNECTED

    /**
     * Connects (once) and subscribes to the cached chat's channels. The message count checker
     * reconnects after each successful poll if the connection was lost.
     */
    fun connect() {
        Timber.d("Pusher auth through ${authorizer.javaClass.simpleName}")
        if (pusher.connection.state == ConnectionState.DISCONNECTED) {
            pusher.connect(connectionListener, ConnectionState.ALL)
        }
        scope.launch { RequestAuthTokensCoroutine(this@PusherService)() }
        messageCountChecker.start { if (!isConnected()) connect() }
    }

    fun disconnect() {
        messageCountChecker.stop()
        subscribed.forEach { name ->
            // The client looks each kind of channel up by its own method (by the name's prefix).
            when {
                name.startsWith("presence-") -> pusher.getPresenceChannel(name)
                name.startsWith("private-") -> pusher.getPrivateChannel(name)
                else -> pusher.getChannel(name)
            }?.let { eventUnbinder.unbind(it) }
            pusher.unsubscribe(name)
        }
        subscribed.clear()
        pusher.disconnect()
    }

    fun subscribePresence(name: String?) {
        presence = name.orEmpty()
        if (presence.isNotEmpty() && !subscribed.contains(presence)) {
            bindChannel(pusher.subscribePresence(presence))
        }
    }

    /** Marks a channel as taken, so later subscriptions skip it and disconnect drops it. */
    fun storeChannel(name: String) {
        if (name.isNotEmpty()) subscribed.add(name)
    }

    fun subscribeChannel(name: String?) {
        val channelName = name.orEmpty()
        if (channelName.isNotEmpty() && !subscribed.contains(channelName)) {
            bindChannel(pusher.subscribePrivate(channelName))
            subscribed.add(channelName)
        }
    }

    /**
     * Tells the agent whether the customer is typing, as a client event on the private channel.
     * Dropped while that channel is not subscribed.
     */
    fun publishUserState(user: UserApi, active: Boolean) {
        val privateChannel = pusher.getPrivateChannel(channel) ?: return
        if (!privateChannel.isSubscribed) return
        val eventName = if (active) EventType.USER_TYPING.eventName else EventType.USER_STOPPED_TYPING.eventName
        val payload = JSONObject()
            .put("user", JSONObject()
                .put("id", user.id)
                .put("type", user.type.name)
                .put("displayName", user.displayName)
                .put("initials", user.initials)
                .put("photo", user.photo))
            .put("isNote", false)
        privateChannel.trigger(eventName, payload.toString())
    }

    private fun bindChannel(channel: Channel) {
        eventBinder.bind(channel)
    }
}
