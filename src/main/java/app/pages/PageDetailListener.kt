package app.pages

/**
 * Page callbacks of a category list, which also opens items and their children.
 */
interface PageDetailListener : PageViewCallbacks, PageItemListener {
    override fun onItemSelected(item: PageItem)
}
