package com.obvomex.baselibrary.titlebar

import android.content.Context
import android.util.AttributeSet

/** The title bar shown inside [com.obvomex.baselibrary.webview.AMSWebView]. */
class AMSWebViewTitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AMSTitleBar(context, attrs, defStyleAttr)
