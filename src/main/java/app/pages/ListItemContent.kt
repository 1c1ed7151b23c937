package app.pages

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.obvomex.baselibrary.custompages.AMSPageListComposeView
import kotlin.jvm.internal.Ref

/**
 * Builds one list row: it reads the item at the given index and renders it with the shared item
 * and header modifiers.
 */
class ListItemContent(val listView: AMSPageListComposeView, val itemModifier: Ref.ObjectRef<Modifier>, val headerModifier: Ref.ObjectRef<Modifier>) {
    @Composable
    operator fun invoke(
        p1: LazyItemScope,
        p2: Int
    ) {
        // The index must lie within the current list or the lookup throws.
        val item = listView.getList().get(p2)
        listView.PageListItem(item, itemModifier.element, headerModifier.element)
    }

}
