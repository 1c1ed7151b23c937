package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.Box
import app.theme.ImageUtils
import com.obdaria.moviesmafia.R

/**
 * Provides a lazy-grid item lambda that draws an empty Box whose modifier is wrapped by
 * ImageUtils.shimmerModifier. The Int item index is not used, so every cell looks the same.
 */
object ItemComposables {
    /**
     * Padding comes before width and background, so the 16 dp start and bottom gaps stay outside
     * the white_eight fill; the cell spans 16 + 103.7 = 119.7 dp. RoundedCornerShape(10) means 10
     * percent corners, not 10 dp.
     */
    val ItemCardLambda: @Composable LazyGridItemScope.(Int) -> Unit = {
        Box(
            modifier = ImageUtils.shimmerModifier(
                modifier = Modifier
                    .padding(
                        start = 16.dp,
                        top = 0.dp,
                        end = 0.dp,
                        bottom = 16.dp
                    )
                    .width(103.7.dp)
                    .background(
                        color = colorResource(R.color.white_eight),
                        shape = RoundedCornerShape(10)
                    )
            )
        )
    }
}
