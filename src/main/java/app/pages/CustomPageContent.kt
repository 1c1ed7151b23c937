/*
 * Wraps the custom page's tag chips in a flowing row. Each time the row's content runs, it builds
 * a fresh TagChipsContent from the same pages and view and invokes it at once, so the row only
 * arranges the chips that TagChipsContent emits.
 */
package app.pages

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.obvomex.baselibrary.custompages.AMSCustomPageView
import com.obvomex.baselibrary.posts.interfaces.ListItem
import app.theme.FlowLayout

class CustomPageContent(val pages: ArrayList<ListItem>,val view: AMSCustomPageView) {
    @Composable
    operator fun invoke() {
        // Padding is start 10, top 13, end 10 and bottom 15 dp. Chips align to the start, with gap
        // and chunkSpace both 8.
        FlowLayout.FlowRow(
            Modifier.padding(10.dp, 13.dp, 10.dp, 15.dp), alignment = Alignment.Start,
            gap = 8F, chunkSpace = 8F,
            content = {
                TagChipsContent(
                    pages,
                    view
                )()
            }
        )
    }

}
