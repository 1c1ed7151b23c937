/*
 * Prints the channel name once a subscription succeeds, and passes every received event's string
 * form to AppUtils.error under the DataFromSocket tag.
 */
package app.socket.listeners

import app.lib.kotlin.AppUtils
import com.pusher.client.channel.ChannelEventListener
import com.pusher.client.channel.PusherEvent

class LoggingSubscriptionListener : ChannelEventListener {
    override fun onSubscriptionSucceeded(channelName: String) {
        println("Subscribed_to_channel: $channelName")
    }

    override fun onEvent(data: PusherEvent?) {
        AppUtils.error("DataFromSocket", "$data")
    }
}
