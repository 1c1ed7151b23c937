package app.pages

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.obvomex.baselibrary.custompages.AMSPageDetailView
import models.ListItem
import app.theme.FlowLayout

/**
 * Wraps the tag chips in a flowing row: bottom padding sits on the outer Column, while start, top
 * and end padding sit on the row itself.
 */
class DetailLayoutContent(val view: AMSPageDetailView, val items: ArrayList<ListItem>) {
    @Composable
    operator fun invoke() {
        Column(Modifier.padding(0.dp, 0.dp, 0.dp, view.tagsPaddingBottom), Arrangement.Top, Alignment.Start) {
            // Gap and chunkSpace of 10 space the chips apart within and between wrapped rows.
            FlowLayout.FlowRow(Modifier.padding(view.tagsPaddingStart, view.tagsPaddingTop, view.tagsPaddingEnd, 0.dp), alignment = Alignment.Start, gap = 10F, chunkSpace =10F,
                content = { DetailTagsContent(view, items)() }
            )
        }
    }

}
