/*
 * Runs PostListContent again for the captured view. The force argument is ignored, and the stored
 * changed flags are passed with their lowest bit set.
 */
package app.cart.ui

import androidx.compose.runtime.Composer
import com.obvomex.baselibrary.custompost.AMSPostListComposeView

class PostListContentLambda(
    val view: AMSPostListComposeView,
    val changed: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, force: Int) {
        AMSPostListComposeView.PostListContent(view, composer, changed or 1)
    }
}
