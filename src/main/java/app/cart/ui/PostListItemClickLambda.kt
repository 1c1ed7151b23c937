/*
 * Sends a tapped product to the list listener's onProductLongPress. Nothing happens when no
 * listener is set.
 */
package app.cart.ui

import com.obvomex.baselibrary.custompost.AMSPostListComposeView

class PostListItemClickLambda(
    val view: AMSPostListComposeView
) : Function1<Product, Unit> {
    override fun invoke(item: Product) {
        view.postListListener?.onProductLongPress(item)
    }
}
