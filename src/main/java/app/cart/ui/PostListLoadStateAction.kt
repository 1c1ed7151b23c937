/*
 * Passes each combined paging load state straight to the post list's onLoadStateChanged, without
 * filtering.
 */
package app.cart.ui

import androidx.paging.CombinedLoadStates
import com.obvomex.baselibrary.custompost.AMSPostListComposeView

class PostListLoadStateAction(
    val postList: AMSPostListComposeView
) : Function1<CombinedLoadStates, Unit> {
    override fun invoke(state: CombinedLoadStates) {
        postList.onLoadStateChanged(state)
    }
}
