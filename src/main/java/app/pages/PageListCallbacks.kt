package app.pages

import com.obvomex.baselibrary.titlebar.AMSTitleBar

/**
 * Events a page list reports to its host.
 */
interface PageListCallbacks : PageItemListener {
    fun onRefresh()
    fun onLoadStarted()
    fun onLoadFinished()
    /** The title bar's left button was tapped. */
    fun setTitleBarListener(button: AMSTitleBar.LeftButton)
    fun onTimeOut()
}
