package app.pages

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.obvomex.baselibrary.custompages.AMSPageDetailView
import models.ListItem
import app.theme.ThemeColors

/**
 * Renders one chip per item, in list order; an empty list renders nothing. Each chip shows the
 * title prefixed with "#" and forwards clicks to DetailTagClickAction for that item.
 */
class DetailTagsContent(val view: AMSPageDetailView, val items: ArrayList<ListItem>) {
    @Composable
    operator fun invoke() {
        for (item in items) {
            // Background is gray65 when themeMode is 1 and gray235 for any other mode; clickable
            // comes after padding, so the padded area is also tappable.
            Text(
                "#" + item.title, modifier =
                Modifier.background(
                    if (ThemeColors.themeMode == 1) ThemeColors.gray65 else
                        ThemeColors.gray235,
                    RoundedCornerShape(20)
                ).padding(15.dp, 5.dp)
                    .clickable(onClick = DetailTagClickAction(view, item)), color =
               ThemeColors.shimmerBaseColor(), overflow = TextOverflow.Ellipsis, style = view.tagTextStyle
            )



        }
    }

}
