/*
 * Dismisses the post list's error state by marking loading as true and asking the listener to
 * retry.
 */
package app.cart.ui

import androidx.compose.runtime.MutableState
import com.obvomex.baselibrary.custompost.AMSPostListComposeView

class PostListDismissAction(
    val view: AMSPostListComposeView,
    val loading: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        // Loading is set to true even when the view is already loading, but a retry is only
        // requested when it is not.
        loading.value = true
        if (!view.isLoading) {
            view.postListListener?.onRetry()
        }
    }
}
