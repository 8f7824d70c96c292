package app.sdk.chat.lib.feature.realtime.pusher

import app.chat.realtime.RealtimeEventHandler
import com.pusher.client.channel.Channel
import com.pusher.client.channel.PresenceChannelEventListener
import com.pusher.client.channel.PusherEvent
import com.pusher.client.channel.User
import timber.log.Timber

/**
 * Passes every event of a subscribed chat channel to the realtime event handler. A data class, so
 * the unbinder's listener for the same handler is equal to this one and removes it.
 */
internal data class RealtimeChannelListener(private val eventHandler: RealtimeEventHandler) : PresenceChannelEventListener {

    override fun onEvent(event: PusherEvent) {
        eventHandler.handleRealtimeEvent(event.eventName, event.data ?: "")
    }

    override fun onSubscriptionSucceeded(channelName: String?) {
        Timber.d("Subscribed to $channelName")
    }

    override fun onAuthenticationFailure(message: String?, e: Exception?) {
        Timber.e(e, "Pusher authentication failed: $message")
    }

    override fun onUsersInformationReceived(channelName: String?, users: MutableSet<User>?) = Unit

    override fun userSubscribed(channelName: String?, user: User?) = Unit

    override fun userUnsubscribed(channelName: String?, user: User?) = Unit
}

internal class PusherEventBinder(private val eventHandler: RealtimeEventHandler) {

    fun bind(channel: Channel) {
        channel.bindGlobal(RealtimeChannelListener(eventHandler))
    }
}
