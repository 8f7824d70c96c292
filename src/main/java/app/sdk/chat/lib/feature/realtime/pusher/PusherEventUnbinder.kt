package app.sdk.chat.lib.feature.realtime.pusher

import app.chat.realtime.RealtimeEventHandler
import com.pusher.client.channel.Channel

internal class PusherEventUnbinder(private val eventHandler: RealtimeEventHandler) {

    fun unbind(channel: Channel) {
        channel.unbindGlobal(RealtimeChannelListener(eventHandler))
    }
}
