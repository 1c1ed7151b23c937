package sidemenu

import com.obvomex.baselibrary.model.AMSSideMenuItem

/** Taps in the side menus. */
interface SideMenuListener {
    fun onMenuItemClick(item: AMSSideMenuItem)

    /** [item] has children: show them in the sub menu. */
    fun showSubMenu(item: AMSSideMenuItem, composeMenuValue: MenuComposeState, isMainSectionSeparate: Boolean)
    /**
     * Closes what showSubMenu opened.
     */
    fun hideSubMenu()
    fun shareApp()
    fun sendEmail()
    fun dialPhone()

    /** The account row was tapped. */
    fun openInfoScreen()

    /** The settings row was tapped. */
    fun openContactScreen()

    /** The login row was tapped. */
    fun openAuthScreen()
}
