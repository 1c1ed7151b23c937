/*
 * Draws a black dashed horizontal line at y = 0 across the draw scope's full width. The dash
 * pattern alternates 10 on and 10 off, starting at phase 0, with stroke width 0.
 */
package app.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope

object DashedDividerDrawer : Function1<DrawScope, Unit> {
    final override fun invoke(drawScope: DrawScope) {
        drawScope.drawLine(
            color = Color.Black,
            start = Offset(0f, 0f),
            end = Offset(drawScope.size.width, 0f),
            strokeWidth = 0f,
            pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f), phase = 0f)
        )
    }
}
