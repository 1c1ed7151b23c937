/*
 * Draws one placeholder card for a lazy list item, with widths taken from a shared snapshot list
 * of values. Because the list is a SnapshotStateList, changing an entry recomposes the cards that
 * read it.
 */
package app.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import app.theme.shimmerModifier
import com.obdaria.moviesmafia.R

class ItemCardContent(private val heights: SnapshotStateList<Int>) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Throws IndexOutOfBoundsException if index is past the end of heights, so the list must
        // have an entry for every list index.
        val itemHeight = heights[index]
        // Bordered card with a round marker and a bar sized by the item's value
        Row(
            modifier = Modifier
                .padding(start = 0.dp, top = 16.dp, end = 0.dp, bottom = 0.dp)
                .border(BorderStroke(1.dp, colorResource(R.color.white_eight)), RoundedCornerShape(10.dp))
                .background(colorResource(R.color.white), RoundedCornerShape(10.dp))
                .height(60.dp)
                .fillMaxWidth()
        ) {
            // Vertical padding 20 + size 20 + 20 gives 60dp, matching the row height and centring
            // the marker.
            Box(
                modifier = Modifier
                    .padding(horizontal = 10.dp, vertical = 20.dp)
                    .size(20.dp)
                    .background(colorResource(R.color.white_eight), RoundedCornerShape(50.dp))
                    .shimmerModifier()
            ) {}
            // The value sets width, not height: an entry of 120 gives a 120dp by 10dp bar, and the
            // 25dp top and bottom padding plus 10dp fills the 60dp row.
            Box(
                modifier = Modifier
                    .padding(start = 0.dp, top = 25.dp, end = 0.dp, bottom = 25.dp)
                    .size(itemHeight.dp, 10.dp)
                    .background(colorResource(R.color.white_eight), RoundedCornerShape(5.dp))
                    .shimmerModifier()
            ) {}
        }
    }
}
