package app.listener

import android.content.Context
import app.cart.ui.Product

/** Screen that shows a paged product list; the paging sources report each load to it. */
interface ContentListener {
    /** The current route name and a context for reading the cart, wishlist and settings. */
    fun getContextInfo(): Pair<String, Context>
    fun setEmpty(isEmpty: Boolean)
    fun setEndReached(endReached: Boolean)
    fun showNoInternet()
    /**
     * Called for each loaded page with that page's items; setItems gets the product list to show.
     */
    fun onPageLoaded(page: Int, items: List<*>)
    fun setItems(items: List<Product>)
}
