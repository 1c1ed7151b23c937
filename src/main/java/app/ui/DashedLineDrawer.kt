/*
 * Singleton draw callback that paints a black dashed line along the top edge of the DrawScope,
 * from x 0 to the scope's full width at y 0. It keeps no state of its own.
 */
package app.ui

import android.graphics.DashPathEffect
import kotlin.Function1
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.toComposePathEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import kotlin.Unit

    // onDraw lambda – draws a dashed horizontal line across the canvas width
object DashedLineDrawer : Function1<DrawScope, Unit> {
    override fun invoke(drawScope: DrawScope) {
        // The intervals alternate on and off lengths in pixels, and phase 0f starts with a dash at
        // the left edge. A 100 px wide canvas therefore shows five 10 px dashes.
        drawScope.drawLine(
                color = Color.Black,
                start = Offset(0f, 0f),
                end = Offset(drawScope.size.width, 0f),
                pathEffect =
                                DashPathEffect(
                                        floatArrayOf(10f, 10f),  // dash, gap
                                        0f
                                ).toComposePathEffect()
        )
    }
}
