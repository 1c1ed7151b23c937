package app.pages

import androidx.fragment.app.b1_2
import com.obvomex.baselibrary.custompages.AMSPageDetailView
import kotlin.jvm.internal.Ref
import l0.m6_2
import r0.j3_2
import r0.o2_2

/**
 * Clickable, rounded title box for one page on the detail view.
 */
class PageDetailTitle(
    val detailView: AMSPageDetailView,
    background: j1.u0_2,
    val item: PageModel,
    val textColor: Ref.LongRef
) : (r0.j_2, Int) -> Unit {
    /**
     * Stored under the wider type used by the background modifier.
     */
    val background: j1.q = background

    override fun invoke(composer: r0.j_2, changed: Int) {
        if (changed and 0xB == 2 && composer.i()) {
            composer.F()
        } else {
            val companion = androidx.compose.ui.e_2.a_2.b
            val startPadding = detailView.itemStartPadding
            val topPadding = detailView.itemTopPadding
            val endPadding = detailView.itemEndPadding
            // Outer padding comes from the detail view, so every title shares the same spacing.
            val outerPadding = androidx.compose.foundation.layout.f_2.g(
                companion, startPadding, topPadding, endPadding, detailView.itemBottomPadding
            )
            // Corners are rounded by 6; background and click both use this padded area.
            val shape = h0.g_2.a(6)
            // Click is applied outside the background, so the whole padded box is the tap target.
            val boxModifier = androidx.compose.foundation.e_2.c(
                androidx.compose.foundation.c_2.a(outerPadding, background, shape, 4),
                PageDetailClickAction(detailView, item)
            )

            // Box layout node holding the title text
            composer.x(733328855)
            val measurePolicy = b0.i_2.c(d1.a_2.a_3.a, false, composer)
            composer.x(-1323940314)
            val compositeKeyHash = composer.G()
            val localMap = composer.o()
            val nodeConstructor = y1.e_2.a_2.b_4
            val content = w1.t_2.a(boxModifier)
            // Layout nodes need the expected applier type; any other fails here.
            if (composer.j() !is r0.d_2<*>) {
                a1.d_2.K()
                throw NullPointerException()
            }
            composer.C()
            // Creates the box node on first composition and reuses it later.
            if (composer.f()) {
                composer.m(nodeConstructor)
            } else {
                composer.q()
            }
            j3_2.a(composer, measurePolicy, y1.e_2.a_2.f_4)
            j3_2.a(composer, localMap, y1.e_2.a_2.e_4)
            val setCompositeKeyHash = y1.e_2.a_2.i
            // Writes the key hash only on insert or when it changed.
            if (composer.f() || composer.y() != compositeKeyHash) {
                androidx.appcompat.app.w_2.d(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
            }
            b1_2.d(0, content, o2_2(composer), composer, 2058660585)
            val boxScope = androidx.compose.foundation.layout.c_2.a

            // A null title shows as empty text rather than failing.
            val title = item.title ?: ""
            // Text is aligned inside the box by the box scope; 11 vertical padding gives the text
            // its height inside the box.
            val aligned = boxScope.a(companion, d1.a_2.a_3.e)
            val textVerticalPadding = 11f
            val textPadding = androidx.compose.foundation.layout.f_2.g(
                aligned, detailView.itemStartPadding, textVerticalPadding, endPadding, textVerticalPadding
            )
            m6_2.b(
                title, textPadding, textColor.element, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                null, detailView.fontFamily, composer, 0, 0, 65528
            )
            // Closes the groups and node opened above.
            be.c_2.h(composer)
        }
    }
}
