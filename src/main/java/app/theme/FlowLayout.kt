package app.theme

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** A row that wraps its children onto new lines, [gap] apart within a line and [chunkSpace] between lines. */
object FlowLayout {
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    fun FlowRow(modifier: Modifier, alignment: Alignment.Horizontal, gap: Float, chunkSpace: Float, content: @Composable () -> Unit) {
        // gap and chunkSpace are dp given as floats, e.g. 8f gives 8.dp; alignment places the
        // items of a line that does not fill the width.
        androidx.compose.foundation.layout.FlowRow(
            modifier,
            horizontalArrangement = Arrangement.spacedBy(gap.dp, alignment),
            verticalArrangement = Arrangement.spacedBy(chunkSpace.dp)
        ) { content() }
    }
}
