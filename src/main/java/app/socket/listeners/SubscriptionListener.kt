/*
 * Prints each subscribed channel name and forwards every event's string form to AppUtils.error
 * tagged DataFromSocket; a null event arrives as the text null.
 */
package app.socket.listeners

import app.lib.kotlin.AppUtils
import com.pusher.client.channel.ChannelEventListener
import com.pusher.client.channel.PusherEvent

class SubscriptionListener : ChannelEventListener {
    override fun onSubscriptionSucceeded(channelName: String) {
        println("Subscribed_to_channel: $channelName")
    }

    override fun onEvent(data: PusherEvent?) {
        AppUtils.error("DataFromSocket", "$data")
    }
}
