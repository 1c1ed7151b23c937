package com.obvomex.baselibrary.custompages

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.text.TextStyle
import app.pages.CustomPageContent
import app.pages.PageViewCallbacks
import com.obvomex.baselibrary.posts.interfaces.ListItem

/** Pages shown as tappable chips; a tap opens the page's link through [pageListener]. */
class AMSCustomPageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AbstractComposeView(context, attrs, defStyleAttr) {

    fun interface PageLinkListener {
        fun openLink(url: String, title: String, isTag: Boolean)
    }

    var pageListener: PageLinkListener? = null
    /** The host's page callbacks; a page chip's ActionClickListener (kind 0) shows the page through it. */
    @JvmField var listener: PageViewCallbacks? = null
    var tagBackgroundColor = 0xFFEEEEEE.toInt()
    var tagTextColor = 0xFF222222.toInt()
    var tagTextStyle = TextStyle()
    var pages by mutableStateOf(ArrayList<ListItem>())

    @Composable
    override fun Content() {
        CustomPageContent(pages, this)()
    }

    companion object {
        const val FLAGS = 0
    }
}
