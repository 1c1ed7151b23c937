package com.obvomex.baselibrary.webview

import android.content.Intent
import com.obvomex.baselibrary.titlebar.AMSTitleBar

/** Events of an [AMSWebView]; the embedded title bar's taps arrive through [AMSTitleBar.TitleBarListener]. */
interface WebViewCallbacks : AMSTitleBar.TitleBarListener {
    /** A nested web view finished loading; [height] is its content height in pixels. */
    fun changeContentHeight(height: Int)

    /** A page started loading. */
    fun checkHomeActivity()

    /** A link was tapped while links must open on a new screen. */
    fun openRedirectFragment(url: String)

    /** A page asked for files; start [intent] and answer through [AMSBrowser.filePathCallback]. */
    fun launchFileChooser(intent: Intent?)

    /** The page went fullscreen (video). */
    fun openSidebar()

    /** The page left fullscreen. */
    fun closeHomeScreen()

    /** The MENU button of the embedded title bar was tapped. */
    fun openTitleBarMenu(leftButton: AMSTitleBar.LeftButton)
}
