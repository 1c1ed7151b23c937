package app.ui

import androidx.compose.runtime.Composer

class ComposeContentLambda(
    val owner: ShippingMethodFragment,
    val changed: Int
) : (Composer, Int) -> Unit {
    // Recomposes with the captured change flags, not the ones passed in
    override fun invoke(composer: Composer, ignoredChanged: Int) {
        // The "or 1" sets the lowest change bit on the captured flags before recomposing.
        ShippingMethodFragment.composeShippingMethods(owner, composer, changed or 1)
    }
}
