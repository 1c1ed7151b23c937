/*
 * Renders one paged row through the list view's row composable.
 */
package app.pages

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems
import com.obvomex.baselibrary.custompages.AMSPageListComposeView

@Composable
fun LazyItemScope.PageItemContent(pages: LazyPagingItems<PageItem>, index: Int, listView: AMSPageListComposeView) {
    // A null placeholder slot draws as an empty PageItem.
    val item: PageItem = pages[index] ?: PageItem()
    listView.PageListItem(item)
}
