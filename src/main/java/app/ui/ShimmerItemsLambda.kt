/*
 * Fills a lazy list scope with grey placeholder blocks whose heights come from the given list.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** Loading placeholder rows: one grey block per entry of [heights] (in dp). */
class ShimmerItemsLambda(private val heights: List<Int>) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Example: heights [120, 40] give two full-width blocks of 120 and 40 dp, each with 8 dp
        // above and below; an empty list adds nothing.
        scope.items(heights.size) { index ->
            Box(
                modifier = Modifier
                    .padding(vertical = 8.dp)
                    .fillMaxWidth()
                    .height(heights[index].dp)
                    .background(Color(0xFFE0E0E0))
            )
        }
    }
}
