/*
 * Requests the next page of the post list by marking loading as true and calling the listener's
 * onLoadMore.
 */
package app.cart.ui

import androidx.compose.runtime.MutableState
import com.obvomex.baselibrary.custompost.AMSPostListComposeView

class PostListRefreshAction(
    val view: AMSPostListComposeView,
    val loading: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        // Loading is set to true even when the view is already loading, but onLoadMore only runs
        // when it is not.
        loading.value = true
        if (!view.isLoading) {
            view.postListListener?.onLoadMore()
        }
    }
}
