package app.cart.ui

/**
 * Callbacks a product list raises for taps, paging, retries and dismissal.
 */
interface ProductListener {
    fun onProductClick(product: Product)
    fun onProductLongPress(p: Product)
    fun onLoadMore()
    fun onRetry()
    fun onRetry2()
    fun onDismiss()
}
