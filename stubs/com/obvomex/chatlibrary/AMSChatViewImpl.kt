// Stand-in for the maker's chat library (com.obvomex.chatlibrary); chat services are not rebuilt.
package com.obvomex.chatlibrary

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

/** Chat view placeholder: keeps the config it is given, opens no chat and says which chat it stands for. */
class AMSChatViewImpl @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    @JvmField var chatConfig: ChatConfig? = null

    private val line = TextView(context).also { addView(it) }

    fun setChatConfig(config: ChatConfig) {
        chatConfig = config
    }

    /** Shows, as one line, the provider type and app id the chat was started with. */
    fun initChat(context: Context, activity: Activity) {
        line.text = "Chat stand-in: provider ${chatConfig?.type ?: "none"}, app id ${chatConfig?.appId ?: "none"}"
    }
}
