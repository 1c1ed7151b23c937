/*
 * Emits one single-line text chip per page, in list order, coloured with the view's tag background
 * and text colours and styled with its tag text style. Tapping a chip runs an OpenPageAction for
 * that page. An empty list emits nothing, and the caller supplies the surrounding layout.
 */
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
import com.obvomex.baselibrary.custompages.AMSCustomPageView
import com.obvomex.baselibrary.posts.interfaces.ListItem

class TagChipsContent(val pages: ArrayList<ListItem>,val pageView: AMSCustomPageView) {
    @Composable
    operator fun invoke() {
        // Chips are emitted straight into the caller's layout, with no wrapper of their own.
        for(page in pages) {
            // The title gets two spaces on each side. A null title shows as "null", because string
            // concatenation converts it. The colours are treated as packed ARGB ints.
            Text(
                "  " + page.title + "  ",
                modifier = Modifier
                    .background(
                        shape = RoundedCornerShape(20), color = Color(pageView.tagBackgroundColor)
                    )
                    .padding(2.dp)
                    .clickable(onClick = OpenPageAction(pageView, page)),
                color = Color(pageView.tagTextColor),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = pageView.tagTextStyle
            )



        }
    }

}
