package com.obvomex.baselibrary.custompost

import android.graphics.Color
import androidx.compose.runtime.Composer
import j1.r0_2
import j1.w0_2
import j1.x_2

/**
 * Draws one list row, filled with selected_rgb_color when index equals selectedIndex and with
 * rgb_color otherwise.
 */
class DividerListItem(
    val selectedIndex: Int,
    val list_size: Int,
    val selected_rgb_color: Long,
    val rgb_color: Long
) : Function4<c0.b_2, Int, Composer, Int, Unit> {

    override fun invoke(
        itemScope: c0.b_2,
        index: Int,
        composer: Composer,
        changedFlags: Int
    ) {
        var dirty = changedFlags
        // When the caller has not marked whether index changed, ask the composer and set 32 for
        // changed or 16 for unchanged.
        if ((changedFlags and 0x70) == 0) {
            dirty = changedFlags or (if (composer.changed(index)) 32 else 16)
        }
        // skip the item when its index is unchanged and the composer allows skipping
        if ((dirty and 0x2d1) == 144 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val modifier = androidx.compose.ui.e_2.a_2.b
            val functionCompose: w0_2 = r0_2.a

            // Both branches differ only in fill color; separate group keys keep the two layouts
            // apart across recompositions.
            if (index == selectedIndex) {
                composer.startReplaceableGroup(-1694961038)
                b0.i_2.a(
                    be.e_2.j(
                        androidx.compose.foundation.c_2.c(
                            a1.d_2.f(androidx.compose.foundation.layout.g_2.n(modifier, 5), h0.g_2.a),
                            selected_rgb_color
                        ), 0.5f, x_2.b(Color.parseColor("#cfcfcf")), functionCompose
                    ),
                    composer,
                    0
                )
                composer.endReplaceableGroup()
            } else {
                composer.startReplaceableGroup(-1694960683)
                b0.i_2.a(
                    be.e_2.j(
                        androidx.compose.foundation.c_2.c(
                            a1.d_2.f(androidx.compose.foundation.layout.g_2.n(modifier, 5), h0.g_2.a),
                            rgb_color
                        ), 0.5f, x_2.b(Color.parseColor("#cfcfcf")), functionCompose
                    ),
                    composer,
                    0
                )
                composer.endReplaceableGroup()
            }
            // A spacer follows every row but the last, so for list_size 3 only indices 0 and 1 get
            // one.
            if (index != list_size - 1) {
                a1.d_2.d(androidx.compose.foundation.layout.f_2.f(modifier, 2, 0.0f, 2), composer)
            }
        }
    }
}
