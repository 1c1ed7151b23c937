/*
 * Sends the given product to the list listener's onProductLongPress. Nothing happens when no
 * listener is set.
 */
package app.cart.ui

import com.obvomex.baselibrary.custompost.AMSPostListComposeView

class PostListItemSelectLambda(
    val param: AMSPostListComposeView
) : Function1<Product, Unit> {
    override fun invoke(view: Product) {
        param.postListListener?.onProductLongPress(view)
    }
}
