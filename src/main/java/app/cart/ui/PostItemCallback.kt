/*
 * Forwards a product event to the list view's productListener: selected sends a click, otherwise a
 * long press; index is unused and a null listener skips it.
 */
package app.cart.ui

import com.obvomex.baselibrary.custompost.AMSPostListView

class PostItemCallback(val postListView: AMSPostListView) : Function3<Product, Boolean, Int, Unit> {
    override fun invoke(product: Product, isSelected: Boolean, index: Int) {
        if (isSelected) {
            postListView.productListener?.onProductClick(product)
        } else {
            postListView.productListener?.onProductLongPress(product)
        }
    }
}
