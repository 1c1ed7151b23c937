/*
 * Renders labelled items as single-line clickable links styled by the detail view, and puts a thin
 * vertical divider after every item but the last. Tapping a label reports that item through the
 * view's page listener.
 */
package app.pages

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.obvomex.baselibrary.posts.interfaces.ListItem
import app.theme.ImageUtils
import com.obvomex.baselibrary.custompages.AMSPageDetailView

@Composable
fun ItemListContent(items: ArrayList<ListItem>, detailView: AMSPageDetailView) {
    // Counts the items emitted so far, so the check below can tell when the current item is the
    // last; with three items it reaches 1, 2 and 3, and only the third skips its divider.
    var index = 0
    for (item in items) {
        // Each item gets its own Row, which holds its label and, if there is one, its divider to
        // the right; an empty list emits nothing.
        Row {
            // HTML tags are stripped for display. A null label shows as empty text.
            val text = item.label?.let { ImageUtils.stripHtml(it) } ?: ""
            // Long labels are cut to one line with an ellipsis; a click reports the item's id and
            // its raw label, not the stripped text, with false as the third argument.
            Text(
                text = text,
                modifier = Modifier
                    .background(Color.Transparent)
                    .padding(start = 0.dp, top = 2.dp, end = 6.dp, bottom = 0.dp)
                    .clickable {
                        // Nothing happens when no page listener is set.
                        detailView.pageListener?.onCategoryClicked(item.id, item.label, false)
                    },
                color = detailView.linkTextColor,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = detailView.linkTextStyle
            )
            index++
            // Vertical separator between items, left out after the last one
            if (items.size != index) {
                Divider(
                    modifier = Modifier
                        .height(15.dp)
                        .padding(start = 6.dp, top = 0.dp, end = 12.dp, bottom = 0.dp)
                        .width(1.dp),
                    color = detailView.linkTextColor
                )
            }
        }
    }
}
