package app.ui

import androidx.compose.runtime.Composer

// Restart callback: re-runs the owner's content with the forced-change bit set
class ScreenContentLambda(
    private val owner: ScreenFragment,
    private val changedFlags: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(
        p1: Composer,
        p2: Int,
    ) {
        // The "or 1" sets the forced-change bit so the restarted content recomposes rather than
        // skipping.
        owner.PaymentMethodContent(p1, changedFlags or 1)
    }
}
