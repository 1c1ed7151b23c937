package app.pages

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import com.obvomex.baselibrary.custompages.AMSPageListComposeView
import kotlin.Function1
import kotlin.jvm.internal.Ref

/**
 * Adds one lazy item per list entry; the item count is read from the list when this runs, and no
 * keys are given.
 */
class PageListLazyColumn(val listView: AMSPageListComposeView, val itemModifier: Ref.ObjectRef<Modifier>, val headerModifier: Ref.ObjectRef<Modifier>): Function1<LazyListScope, kotlin.Unit> {
    @Override
    override operator fun invoke(p1: LazyListScope) {
        p1.items(
            listView.getList().size,
            null,
            itemContent = { index -> ListItemContent(listView, itemModifier, headerModifier)(this, index) }
        )
    }

}
