package app.ui

import androidx.compose.runtime.Composable

// Restart content of the wishlist product list: re-runs it with the same refresh flag
@Composable
internal fun ToggleContentLambda(owner: WishListFragment, enabled: Boolean) {
    owner.renderProductList(enabled)
}
