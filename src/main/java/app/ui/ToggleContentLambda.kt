package app.ui

import androidx.compose.runtime.Composer

// Restart callback: re-runs the product list with the forced-change bit set
class ToggleContentLambda(
    private val owner: CartFragment,
    private val enabled: Boolean,
    private val changedFlags: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(
        p1: Composer,
        p2: Int,
    ) {
        // The enabled flag passes through unchanged; "or 1" forces the product list to recompose
        // on restart.
        owner.renderProductList(enabled, p1, changedFlags or 1)
    }
}
