package app.cart.ui

import androidx.compose.runtime.Composable

/** Fixed contents a product list's compose view is reset to before its list is redrawn. */
object ProductListComposables {
    /** Draws nothing: clears the view before the empty state or a reload is shown. */
    val emptyContent: @Composable () -> Unit = {}

    /** Draws nothing: clears the list while its wishlist has no items yet. */
    val placeholderContent: @Composable () -> Unit = {}
}
