// Stand-in for the maker's chat library (com.obvomex.chatlibrary); chat services are not rebuilt.
package com.obvomex.chatlibrary

/** Chat provider settings passed to [AMSChatViewImpl.setChatConfig]. */
class ChatConfig(
    val type: Int,
    val chatUrl: String?,
    val accountId: String?,
    val widgetId: String?,
    val channelId: String?,
    val appId: String?,
    val apiKey: String?
) {
    /** Shared defaults written by the host before configuring a chat view. */
    object ChatConfigDefaults {
        var type = 0
        var chatUrl: String? = null
        var accountId: String? = null
        var widgetId: String? = null
        var channelId: String? = null
        var appId: String? = null
        var apiKey: String? = null
    }
}
