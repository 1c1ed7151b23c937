package app.socket.listeners

import app.lib.kotlin.AppUtils
import channel.ChannelCallback
import channel.ItemAdapter

class LoggingSubscriptionListener : ChannelCallback {
    override fun onSubscribed(channelName: String) {
        println("Subscribed_to_channel: $channelName")
    }

    /**
     * Each message, even a null one, is logged as an error under DataFromSocket.
     */
    override fun onMessage(data: ItemAdapter?) {
        AppUtils.error("DataFromSocket", "$data")
    }
}
