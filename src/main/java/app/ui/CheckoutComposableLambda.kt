/*
 * Compose content that draws the wish list's products by calling
 * WishListFragment.renderProductList with the stored showLoader flag.
 */
package app.ui

import androidx.compose.runtime.Composable

internal class CheckoutComposableLambda(
    val wishListFragment: WishListFragment,
    val showLoader: Boolean
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        wishListFragment.renderProductList(showLoader)
    }
}
