package app.pages

import com.obvomex.baselibrary.titlebar.AMSTitleBar

/**
 * Events a page list reports to its host.
 */
interface PageListCallbacks {
    fun onRefresh()
    fun onLoadStarted()
    fun onLoadFinished()
    fun setTitleBarListener(listener: AMSTitleBar.Listener)
    fun onItemSelected(item: Item)
    fun onTimeOut()
    fun openItem(i: Item)
}
