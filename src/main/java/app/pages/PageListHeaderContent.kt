package app.pages

import androidx.fragment.app.b1_2
import b0.m1_2
import com.obvomex.baselibrary.custompages.AMSPageListComposeView
import kotlin.jvm.internal.Ref
import r0.h1_2
import r0.j3_2
import r0.o2_2

/**
 * Composable body for a page list header: a padded Box with pull-to-refresh holding a lazy list,
 * plus the refresh indicator when loading is enabled.
 */
class PageListHeaderContent(
    val listView: AMSPageListComposeView,
    val leadingModifier: Ref.ObjectRef<androidx.compose.ui.e_2>,
    val trailingModifier: Ref.ObjectRef<androidx.compose.ui.e_2>
) : (r0.j_2, Int) -> Unit {
    override fun invoke(composer: r0.j_2, changed: Int) {
        // Skip when the changed bits show no parameter changed and the composer allows skipping;
        // the previous output is kept.
        if (changed and 0xB == 2 && composer.i()) {
            composer.F()
        } else {
            // Remembered pull-to-refresh flag
            composer.x(-492369756)
            // The flag is created once and stored in the slot, so it survives recomposition;
            // recreating it each pass would reset the refresh state.
            var remembered = composer.y()
            if (remembered === r0.j_2.a_2.a) {
                remembered = aj.d_2.L(false)
                composer.r(remembered)
            }
            composer.I()
            val isRefreshing = remembered as h1_2<Boolean>
            // The refresh state reads the flag's current value each pass and runs
            // PageListHeaderRefreshAction on pull.
            val refreshState = a0.g_2.C(isRefreshing.value, PageListHeaderRefreshAction(listView, isRefreshing), composer)
            val companion = androidx.compose.ui.e_2.a_2.b
            val background = androidx.compose.foundation.c_2.c(companion, listView.listBackgroundColor)
            val horizontalPadding = 0f
            val verticalPadding = 10f
            // Background is applied before padding, so the 10 vertical padding is drawn in the
            // list background color.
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
            // Emitting a layout node needs an applier of the expected type; any other applier
            // fails here rather than building a broken tree.
            if (composer.j() !is r0.d_2<*>) {
                a1.d_2.K()
                throw NullPointerException()
            }
            composer.C()
            // On first composition the node is created; on later passes the existing node is
            // reused.
            if (composer.f()) {
                composer.m(nodeConstructor)
            } else {
                composer.q()
            }
            j3_2.a(composer, measurePolicy, y1.e_2.a_2.f_4)
            j3_2.a(composer, localMap, y1.e_2.a_2.e_4)
            val setCompositeKeyHash = y1.e_2.a_2.i
            // The key hash is written only when inserting or when the stored value differs,
            // avoiding needless writes.
            if (composer.f() || composer.y() != compositeKeyHash) {
                androidx.appcompat.app.w_2.d(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
            }
            b1_2.d(0, content, o2_2(composer), composer, 2058660585)
            val boxScope = androidx.compose.foundation.layout.c_2.a

            val noPadding = 0.0f
            // Bottom content padding of 100 leaves room below the last row.
            c0.a_2.a(
                null, null, m1_2(noPadding, noPadding, noPadding, 100f), false, null, null, null, false,
                PageListHeaderBuilder(listView, leadingModifier, trailingModifier), composer, 384, 251
            )
            // The indicator is only shown when loading is enabled, aligned by the box scope over
            // the list.
            if (listView.showLoading) {
                n0.f_2.a(
                    isRefreshing.value, refreshState, boxScope.a(companion, d1.a_2.a_3.b),
                    0L, 0L, false, composer, 64, 56
                )
            }
            // Closes the groups and node opened above; the start and end calls must stay balanced.
            be.c_2.h(composer)
        }
    }
}
