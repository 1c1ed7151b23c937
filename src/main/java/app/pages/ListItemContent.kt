package app.pages

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.obvomex.baselibrary.custompages.AMSPageListComposeView

/**
 * Builds one list row: it reads the item at the given index and renders it.
 */
class ListItemContent(val listView: AMSPageListComposeView) {
    @Composable
    operator fun invoke(
        p1: LazyItemScope,
        p2: Int
    ) {
        // The index must lie within the current list or the lookup throws.
        val item = listView.list[p2]
        listView.PageListItem(item)
    }
}
