package app.cart.ui

/**
 * Callbacks from a product list; the wishlist methods report their result through the callback.
 */
interface PostListActions {
    fun onItemClick(view: Product)
    fun onRetry()
    fun onLoadMore() {}
    fun onRefresh() {}
    fun onCartQuantityChanged(view: Product, productCount: Int)
    fun onAddToWishlist(url: String, callback: (Boolean) -> Unit)
    fun onRemoveFromWishlist(url: String, callback: (Boolean) -> Unit)
}
