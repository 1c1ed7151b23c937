package app.pages

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.obvomex.baselibrary.custompages.AMSPageDetailView

/**
 * Clickable, rounded title box for one page on the detail view.
 */
@Composable
fun PageDetailTitle(detailView: AMSPageDetailView, background: Color, item: PageModel, textColor: Color) {
    // Outer padding comes from the detail view, so every title shares the same spacing. Corners
    // are rounded by 6%; the click is applied outside the background, so the whole padded box is
    // the tap target.
    Box(
        Modifier.padding(
            detailView.itemStartPadding, detailView.itemTopPadding, detailView.itemEndPadding, detailView.itemBottomPadding
        ).background(background, RoundedCornerShape(6)).clickable(onClick = PageDetailClickAction(detailView, item))
    ) {
        // A null title shows as empty text rather than failing; 11 vertical padding gives the
        // text its height inside the box.
        Text(
            item.title ?: "",
            Modifier.align(Alignment.Center).padding(detailView.itemStartPadding, 11.dp, detailView.itemEndPadding, 11.dp),
            color = textColor,
            fontFamily = detailView.fontFamily
        )
    }
}
