/*
 * Draws a black dashed horizontal line along the top edge (y = 0) of the draw area, spanning its
 * full width.
 */
package app.ui

import android.graphics.DashPathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.toComposePathEffect
import androidx.compose.ui.graphics.Color

object DashedLineDrawer2 : (DrawScope) -> Unit {
    override fun invoke(p1: DrawScope) {
        p1.drawLine(
            color = Color.Black,
            start = Offset(
                0.0f,
                0.0f
            ),
            end = Offset(
                p1.size.width,
                0.0f
            ),
            pathEffect = DashPathEffect(
                    floatArrayOf(
                        10f,
                        10f
                    ),
                    0.0f
                ).toComposePathEffect(),
        )
    }
}
