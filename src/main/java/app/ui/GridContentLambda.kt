/*
 * Fills a lazy grid with six cells, each passing its index (0 to 5) to ItemCardLambda.
 */
package app.ui

import androidx.compose.foundation.lazy.grid.LazyGridScope
import app.ui.ItemComposables.ItemCardLambda

private object GridContentLambda : Function1<LazyGridScope, Unit> {

    override fun invoke(grid: LazyGridScope) {
        grid.items(6) { index ->
            ItemCardLambda(index)
        }
    }
}
