package app.pages

/**
 * Receives a tap on an item and a request to open the item's children.
 */
interface PageItemListener {
    fun onItemSelected(item: PageItem)
    fun openChildCategories(item: PageItem)
}
