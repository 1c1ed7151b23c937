/*
 * Builds a loading placeholder of three shimmering card rows for a lazy list. Each row holds a
 * round dot and two stacked bars, and each of them is wrapped in ImageUtils.shimmerModifier. The
 * first bar's width in dp comes from the quantities entry at the row's index. The list must
 * therefore hold at least three entries, or indexing throws.
 */
package app.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.obdaria.moviesmafia.R
import app.theme.ImageUtils

/**
 * Because quantities is a snapshot state list, reading it inside the item lambda makes a row
 * recompose when its entry changes.
 */
class ProductListBuilder(private val quantities: SnapshotStateList<Int>) : (LazyListScope) -> Unit {
    override fun invoke(list: LazyListScope) {
        // The count is fixed at 3 regardless of the size of quantities, so index runs from 0 to 2.
        list.items(3) { index ->
            val quantity = quantities[index]
            // Card layout: a 16dp top gap, then a 1dp border and a white background that share a
            // 10dp corner radius. The card is 80dp tall and fills the width.
            Row(
                modifier = Modifier
                    .padding(start = 0.dp, top = 16.dp, end = 0.dp, bottom = 0.dp)
                    .border(
                        BorderStroke(1.dp, colorResource(R.color.white_eight)),
                        RoundedCornerShape(10.dp)
                    )
                    .background(
                        colorResource(R.color.white),
                        RoundedCornerShape(10.dp)
                    )
                    .height(80.dp)
                    .fillMaxWidth()
            ) {
                // Round placeholder: a 20dp square with a 50dp corner radius. Because the radius
                // exceeds half the side, it renders as a circle. The 30dp vertical padding centers
                // it in the 80dp row, since 30 + 20 + 30 = 80.
                Box(
                    modifier = ImageUtils.shimmerModifier(
                        Modifier
                            .padding(horizontal = 10.dp, vertical = 30.dp)
                            .size(20.dp)
                            .background(
                                colorResource(R.color.white_eight),
                                RoundedCornerShape(50.dp)
                            )
                    )
                ) {}
                // Two bars stacked to the right of the dot. Their top paddings and heights add up
                // to 25.3 + 10 + 12.7 + 6.7 = 54.7dp, which fits within the 80dp row.
                Column {
                    // bar width follows the quantity of this row
                    Box(
                        modifier = ImageUtils.shimmerModifier(
                            Modifier
                                .padding(start = 0.dp, top = 25.3.dp, end = 0.dp, bottom = 0.dp)
                                .size(quantity.dp, 10.dp)
                                .background(
                                    colorResource(R.color.white_eight),
                                    RoundedCornerShape(5.dp)
                                )
                        )
                    ) {}
                    // The second bar has a fixed width of 40dp. For example, quantities of [120,
                    // 90, 60] give first-bar widths of 120dp, 90dp and 60dp, while the second bar
                    // stays at 40dp in every row.
                    Box(
                        modifier = ImageUtils.shimmerModifier(
                            Modifier
                                .padding(start = 0.dp, top = 12.7.dp, end = 0.dp, bottom = 0.dp)
                                .size(40.dp, 6.7.dp)
                                .background(
                                    colorResource(R.color.white_eight),
                                    RoundedCornerShape(5.dp)
                                )
                        )
                    ) {}
                }
            }
        }
    }
}
