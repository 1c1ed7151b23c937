package app.sortfilter

/** Sort and filter events of a product list: the sort dialog, the sort button and retries. */
interface SortFilterListener {
    /** [name] is the label of the sort option picked in [SortDialog]. */
    fun onSortSelected(name: String)
    /**
     * For the list's sort button, as showFilterScreen is for the filter button.
     */
    fun showSortFilterSelectionList()
    /** The list's filter button: opens the attribute filter screen. */
    fun showFilterScreen()
    fun onNetworkRetry()
    fun onRetry3()
    fun onClearClicked()
}
