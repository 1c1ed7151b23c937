/*
 * Composable function object that draws the review fragment's ReviewContent each time it is
 * invoked.
 */
package app.ui

import androidx.compose.runtime.Composable

class ComposableRecomposer(private val owner: NewReviewFragment, private val changedFlags: Int) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
        owner.ReviewContent()
    }
}
