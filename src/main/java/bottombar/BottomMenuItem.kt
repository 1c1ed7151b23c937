package bottombar

/** One bottom-menu entry: icon URL, title, whether it is the cart (shows a badge) or the default tab. */
class BottomMenuItem {
    var icon: String? = null
    var title: String? = null
    var isCart: Boolean = false
    /**
     * Kept as an Int, like BottomMenuItems.is_default(), which yields 0 when unset.
     */
    var isDefault: Int = 0
    var isFirstLaunch: Boolean = false
}
