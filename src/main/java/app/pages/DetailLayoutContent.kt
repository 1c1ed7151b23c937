/*
 * Lays out a detail page's tag chips. An outer Column applies the view's bottom padding, and an
 * inner FlowRow applies its start, top and end padding and wraps the chips that DetailTagsContent
 * emits.
 */
package app.pages

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.obvomex.baselibrary.custompages.AMSPageDetailView
import com.obvomex.baselibrary.posts.interfaces.ListItem

/**
 * The opt-in is required because FlowRow belongs to the experimental layout API.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun DetailLayoutContent(view: AMSPageDetailView, items: List<ListItem>) {
    // The FlowRow's own bottom padding is 0, so the space below the chips comes only from
    // tagsPaddingBottom.
    Column(Modifier.padding(bottom = view.tagsPaddingBottom)) {
        // Gaps of 10 space the chips apart within and between wrapped rows.
        FlowRow(
            Modifier.padding(view.tagsPaddingStart, view.tagsPaddingTop, view.tagsPaddingEnd, 0.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) { DetailTagsContent(view, items) }
    }
}
