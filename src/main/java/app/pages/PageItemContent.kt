package app.pages

import com.obvomex.baselibrary.custompages.AMSPageListComposeView
import kotlin.jvm.internal.Ref

/**
 * Composes one row of the paged list for the given index.
 */
class PageItemContent(
    val pages: o4.a_2<PageItem>,
    val listView: AMSPageListComposeView,
    val leadingModifier: Ref.ObjectRef<androidx.compose.ui.e_2>,
    val trailingModifier: Ref.ObjectRef<androidx.compose.ui.e_2>
) : (c0.b_2, Int, r0.j_2, Int) -> Unit {
    override fun invoke(
        itemScope: c0.b_2,
        index: Int,
        composer: r0.j_2,
        changed: Int
    ) {
        var dirty = changed
        // When the caller has not settled the index bits, they are marked changed (32) or
        // unchanged (16) against the stored index.
        if (changed and 0x70 == 0) {
            dirty = changed or (if (composer.d(index)) 32 else 16)
        }
        if (dirty and 0x2D1 == 0x90 && composer.i()) {
            composer.F()
        } else {
            // A missing item, such as a placeholder not yet loaded, is drawn as an empty PageItem.
            val item: PageItem = pages.c(index) ?: PageItem()
            listView.setItem(item, leadingModifier.element, trailingModifier.element, composer, 0x1008)
        }
    }
}
