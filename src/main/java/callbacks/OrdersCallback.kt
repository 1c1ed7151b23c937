package callbacks

/** Screen that lists orders; told whether the loaded list is empty. */
interface OrdersCallback {
    /**
     * True shows the empty state; false hides it again.
     */
    fun showEmptyState(isEmpty: Boolean)
}
