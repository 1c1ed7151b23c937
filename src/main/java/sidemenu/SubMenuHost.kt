/*
 * Lets a host register a SideMenuListener and set a title name.
 */
package sidemenu

interface SubMenuHost {
    fun setAMSSideSubMenuListener(listener: SideMenuListener)
    fun setTitleName(name: String)

}
