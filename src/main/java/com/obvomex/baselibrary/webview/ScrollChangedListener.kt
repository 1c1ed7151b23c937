package com.obvomex.baselibrary.webview

import android.view.ViewTreeObserver

/** Lets pull-to-refresh start only while the page is scrolled to its top. */
class ScrollChangedListener(private val webView: AMSWebView) : ViewTreeObserver.OnScrollChangedListener {
    /**
     * Fires for a scroll anywhere in the view tree, not only in this web view.
     */
    override fun onScrollChanged() {
        webView.onBrowserScrolled()
    }
}
