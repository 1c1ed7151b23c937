package app.pages

/**
 * Receives item selection and item clicks as two separate events.
 */
interface PageItemListener {
    fun onItemSelected(item: Item)
    fun onItemClicked(item: Item)
}
