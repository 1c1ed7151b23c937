package app.socket.listeners

import app.lib.kotlin.AppUtils
import channel.ChannelCallback
import channel.ItemAdapter

class SubscriptionListener : ChannelCallback {
    override fun onSubscribed(channelName: String) {
        println("Subscribed_to_channel: $channelName")
    }

    /**
     * Every payload, including null, is logged through the error channel under the DataFromSocket
     * tag.
     */
    override fun onMessage(data: ItemAdapter?) {
        AppUtils.error("DataFromSocket", "$data")
    }
}
