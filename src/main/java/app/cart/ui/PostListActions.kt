package app.cart.ui

/**
 * Callbacks from a post list; the two check methods report their result through the callback.
 */
interface PostListActions {
    fun onItemClick(view: Product)

    fun onRetry()

    fun onLoadMore()

    fun onRefresh()

    fun onItemUpdated(view: Product, productCount: Int)

    fun checkAvailability(sku: String, callback: (Boolean) -> Unit)

    fun verifyInput(input: String, callback: (Boolean) -> Unit)
}
