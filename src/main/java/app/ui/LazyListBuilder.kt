/*
 * Fills a lazy list with one ItemCardContent cell per entry of the snapshot list.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.snapshots.SnapshotStateList

class LazyListBuilder(private val items: SnapshotStateList<Int>) : (LazyListScope) -> Unit {
    override fun invoke(lazyList: LazyListScope) {
        // With key null, items are identified by position rather than by value.
        lazyList.items(
            count = items.size,
            key = null,
            itemContent = { ItemCardContent(items)(this, it) }
        )
    }
}
