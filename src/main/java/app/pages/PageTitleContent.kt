/*
 * Draws a page title as a single text inside a full-width column, padded by the detail view's
 * content paddings and styled with its title style.
 */
package app.pages

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import com.obvomex.baselibrary.custompages.AMSPageDetailView

@Composable
fun PageTitleContent(
    detailView: AMSPageDetailView,
    alignment: Alignment.Horizontal,
    title: String,
    textAlign: TextAlign
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = detailView.contentPaddingStart,
                top = detailView.contentPaddingTop,
                end = detailView.contentPaddingEnd,
                bottom = detailView.contentPaddingBottom
            )
    ) {
        // wrapContentWidth lets the alignment move the text box itself across the column, while
        // textAlign only places lines inside that box, so both matter for multi-line titles.
        Text(
            text = title,
            modifier = Modifier
                .wrapContentWidth()
                .align(alignment),
            textAlign = textAlign,
            style = detailView.titleTextStyle
        )
    }
}
