package app.ui

import android.graphics.DashPathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import eg.d0_2
import j1.i_2
import j1.v_2

/**
 * Draws a dashed line across the full width at the top edge, with 10-pixel dashes and 10-pixel
 * gaps.
 */
object DashedLineDrawer2 : (DrawScope) -> Unit {
    override fun invoke(p1: DrawScope) {
        p1.drawLine(
            color = v_2.b,
            start = d0_2.a(
                0.0f,
                0.0f
            ),
            end = d0_2.a(
                p1.size.width,
                0.0f
            ),
            pathEffect = i_2(
                DashPathEffect(
                    floatArrayOf(
                        10f,
                        10f
                    ),
                    0.0f
                )
            ),
        )
    }
}
