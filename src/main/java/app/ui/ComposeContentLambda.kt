package app.ui

import androidx.compose.runtime.Composable

class ComposeContentLambda(
    val owner: ShippingMethodFragment,
    val changed: Int
) : @Composable () -> Unit {
    // Recomposes with the captured change flags, not the ones passed in
    @Composable
    override fun invoke() {
        // The "or 1" sets the lowest change bit on the captured flags before recomposing.
        owner.composeShippingMethods()
    }
}
