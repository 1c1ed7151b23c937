package app.ui

import android.graphics.DashPathEffect
import dg.Function1
import eg.Offset
import j1.AndroidPathEffect
import j1.Color
import l1.DrawScope
import qf.Unit

    // onDraw lambda – draws a dashed horizontal line across the canvas width
object DashedLineDrawer : Function1<DrawScope, Unit> {
    override fun invoke(drawScope: DrawScope) {
        // The line sits at y = 0 and spans the full current width, so it follows resizes. With 10
        // px dash and 10 px gap, a 200 px width shows ten dashes.
        drawScope.drawLine(
                color = Color.b,
                start = Offset(0f, 0f),
                end = Offset(drawScope.size.width, 0f),
                pathEffect =
                        AndroidPathEffect(
                                DashPathEffect(
                                        floatArrayOf(10f, 10f),  // dash, gap
                                        0f
                                )
                        )
        )
    }
}
