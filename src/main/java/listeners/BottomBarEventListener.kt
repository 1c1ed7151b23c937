package listeners

import android.view.View
import bottombar.BottomMenuItem

/** Events of [com.obvomex.baselibrary.bottombar.AMSBottomBar]. */
interface BottomBarEventListener {
    /** A bar item was tapped; the view's id is the item's position. */
    fun onBottomBarClick(v: View)

    /** An entry of the "more" grid was tapped; [index] counts the entries of that grid. */
    fun onMenuItemSelected(item: BottomMenuItem, index: Int)

    fun onBottomBarVisible(v: View)

    fun onBottomBarLog(msg: String)
}
