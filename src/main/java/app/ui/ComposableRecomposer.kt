package app.ui

import androidx.compose.runtime.Composer

class ComposableRecomposer(private val owner: NewReviewFragment, private val changedFlags: Int) :
    (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Ors 1 into the saved flags, forcing recomposition of ReviewContent; the changed argument
        // is ignored.
        owner.ReviewContent(composer, changedFlags or 1)
    }
}
