package com.obvomex.baselibrary.custompost

import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import app.cart.ui.Product

/**
 * Paged products as rows (grid cells when [grid]) of image, name and price, with the same
 * callbacks as [AMSPostListAdapter].
 */
class AMSProductListAdapter(
    private val onItem: (Product, Boolean, Int) -> Unit,
    private val grid: Boolean
) : PagingDataAdapter<Product, AMSPostListAdapter.Holder>(AMSPostListAdapter.DIFF) {

    /**
     * Uses the post adapter's holder layout, so product and post rows differ only in the price
     * text.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = AMSPostListAdapter.holder(parent, grid)

    override fun onBindViewHolder(holder: AMSPostListAdapter.Holder, position: Int) {
        // getItem gives null for an item not loaded yet; the holder then keeps what it last
        // showed.
        val product = getItem(position) ?: return
        // The paging sources put the current price, formatted, in salePrice whether on sale or not
        // (displayPrice is empty when not on sale; price holds the rating, it showed as "0.0").
        val price = product.salePrice.ifEmpty { product.regularPrice }
        AMSPostListAdapter.bind(holder, product, price, position, onItem)
    }
}
