// Stand-in for the maker's chat library (com.obvomex.chatlibrary); chat services are not rebuilt.
package com.obvomex.chatlibrary

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** Chat view placeholder: keeps the config it is given and opens nothing. */
class AMSChatViewImpl @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    @JvmField var chatConfig: ChatConfig? = null

    fun setChatConfig(config: ChatConfig) {
        chatConfig = config
    }

    fun initChat(context: Context, activity: Activity) {}
}
