/*
 * Receives side menu item selections and sub menu expand or collapse toggles.
 */
package sidemenu

import com.obvomex.baselibrary.model.AMSSideMenuItem

interface SideMenuItemListener {
    fun onItemSelected(item: AMSSideMenuItem)
    fun onItemToggled(item: AMSSideMenuItem)
}
