/*
 * Passes each tapped item to the view's listener through onMenuItemClick, and does nothing while
 * that listener is null.
 */
package sidemenu

import com.obvomex.baselibrary.model.AMSSideMenuItem
import com.obvomex.baselibrary.sidemenu.AMSSubSideMenuView

class SubSideMenuClickHandler(
    private val view: AMSSubSideMenuView
) : (AMSSideMenuItem) -> Unit {
    override fun invoke(item: AMSSideMenuItem) {
        view.listener?.onMenuItemClick(item)
    }
}
