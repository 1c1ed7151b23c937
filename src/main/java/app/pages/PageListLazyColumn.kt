/*
 * Fills a lazy list with one row per entry of listView.list, each built by ListItemContent at its
 * index.
 */
package app.pages

import androidx.compose.foundation.lazy.LazyListScope
import com.obvomex.baselibrary.custompages.AMSPageListComposeView

class PageListLazyColumn(val listView: AMSPageListComposeView) : (LazyListScope) -> Unit {
    override operator fun invoke(p1: LazyListScope) {
        p1.items(listView.list.size) { index -> ListItemContent(listView)(this, index) }
    }
}
