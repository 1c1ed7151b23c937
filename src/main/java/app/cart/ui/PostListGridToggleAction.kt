/*
 * Switches the post list between grid and list layout on request.
 */
package app.cart.ui

import androidx.compose.runtime.MutableState
import com.obvomex.baselibrary.custompost.AMSPostListComposeView

class PostListGridToggleAction(
    val postList: AMSPostListComposeView,
    val gridState: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        // Nothing happens while the list is loading or showing an error. Otherwise the view and
        // the state each flip their own value, so values that were already out of step stay that
        // way.
        if (!postList.isLoading && !postList.hasError) {
            val grid = postList.showGrid
            postList.setGridView(grid.not())
            gridState.value = gridState.value.not()
        }
    }
}
