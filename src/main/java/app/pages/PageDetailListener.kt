package app.pages

/**
 * Detail-page callbacks plus a click hook for a single item.
 */
interface PageDetailListener: PageViewCallbacks{
    fun onItemClicked(item: Item)
}
