package app.pages

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.theme.ThemeColors
import com.obvomex.baselibrary.custompages.AMSPageDetailView
import com.obvomex.baselibrary.posts.interfaces.ListItem

/**
 * Renders one chip per item, in list order; an empty list renders nothing. Each chip shows the
 * label prefixed with "#" and reports a tag click for that item.
 */
@Composable
fun DetailTagsContent(view: AMSPageDetailView, items: List<ListItem>) {
    for (item in items) {
        // Background is grey 65 when themeMode is 1 and grey 235 for any other mode; clickable
        // comes after padding, so the padded area is also tappable.
        Text(
            "#" + item.label,
            modifier = Modifier.background(
                if (ThemeColors.themeMode == 1) Color(65, 65, 65) else Color(235, 235, 235),
                RoundedCornerShape(20)
            ).padding(15.dp, 5.dp)
                .clickable { view.pageListener?.onCategoryClicked(item.id, item.label, true) },
            color = if (ThemeColors.themeMode == 1) Color.White else Color(26, 26, 26),
            overflow = TextOverflow.Ellipsis, style = view.tagTextStyle
        )
    }
}
