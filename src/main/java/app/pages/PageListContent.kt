package app.pages

import androidx.fragment.app.b1_2
import b0.m1_2
import com.obvomex.baselibrary.custompages.AMSPageListComposeView
import kotlin.jvm.internal.Ref
import r0.h1_2
import r0.j3_2
import r0.o2_2

/**
 * Composable body for the page list: a padded Box with pull-to-refresh holding the lazy list and,
 * when enabled, the indicator.
 */
class PageListContent(
    val data: o4.a_2<PageItem>,
    val pages: AMSPageListComposeView,
    val leadingModifier: Ref.ObjectRef<androidx.compose.ui.e_2>,
    val trailingModifier: Ref.ObjectRef<androidx.compose.ui.e_2>
) : (r0.j_2, Int) -> Unit {
    override fun invoke(composer: r0.j_2, changed: Int) {
        // Skip when no parameter changed and the composer allows skipping.
        if (changed and 0xB == 2 && composer.i()) {
            composer.F()
        } else {
            // Remembered pull-to-refresh flag
            composer.x(-492369756)
            // Created once and kept in the slot so the refresh flag survives recomposition.
            var remembered = composer.y()
            if (remembered === r0.j_2.a_2.a) {
                remembered = aj.d_2.L(false)
                composer.r(remembered)
            }
            composer.I()
            val setPageLoading = remembered as h1_2<Boolean>
            // RefreshAction sets and clears this flag, which drives the indicator below.
            val refreshState = a0.g_2.C(setPageLoading.value, RefreshAction(pages, data, setPageLoading), composer)
            val companion = androidx.compose.ui.e_2.a_2.b
            val background = androidx.compose.foundation.c_2.c(companion, pages.listBackgroundColor)
            val horizontalPadding = 0f
            val verticalPadding = 10f
            // Background comes before padding, so the 10 vertical padding shows the list
            // background.
            val boxModifier = n0.k_2.a(
                androidx.compose.foundation.layout.g_2.f(
                    androidx.compose.foundation.layout.f_2.g(
                        background,
                        horizontalPadding, verticalPadding, horizontalPadding, verticalPadding
                    )
                ),
                refreshState
            )

            // Box layout node holding the list and the refresh indicator
            composer.x(733328855)
            val measurePolicy = b0.i_2.c(d1.a_2.a_3.a, false, composer)
            composer.x(-1323940314)
            val compositeKeyHash = composer.G()
            val localMap = composer.o()
            val nodeConstructor = y1.e_2.a_2.b_4
            val content = w1.t_2.a(boxModifier)
            // A layout node can only be emitted with the expected applier type; otherwise this
            // fails here.
            if (composer.j() !is r0.d_2<*>) {
                a1.d_2.K()
                throw NullPointerException()
            }
            composer.C()
            // Creates the node on first composition, reuses it afterwards.
            if (composer.f()) {
                composer.m(nodeConstructor)
            } else {
                composer.q()
            }
            j3_2.a(composer, measurePolicy, y1.e_2.a_2.f_4)
            j3_2.a(composer, localMap, y1.e_2.a_2.e_4)
            val setCompositeKeyHash = y1.e_2.a_2.i
            // Writes the key hash only when inserting or when it changed.
            if (composer.f() || composer.y() != compositeKeyHash) {
                androidx.appcompat.app.w_2.d(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
            }
            b1_2.d(0, content, o2_2(composer), composer, 2058660585)
            val boxScope = androidx.compose.foundation.layout.c_2.a

            val noPadding = 0.0f
            // The 100 bottom padding keeps the last row clear of the bottom edge.
            c0.a_2.a(
                null, null, m1_2(noPadding, noPadding, noPadding, 100f), false, null, null, null, false,
                PageListBuilder(data, pages, leadingModifier, trailingModifier), composer, 384, 251
            )
            if (pages.showLoading) {
                n0.f_2.a(
                    setPageLoading.value, refreshState, boxScope.a(companion, d1.a_2.a_3.b),
                    0L, 0L, false, composer, 64, 56
                )
            }
            // Closes the groups and node opened above; starts and ends must stay balanced.
            be.c_2.h(composer)
        }
    }

}
