/*
 * Shows the themed empty-list image in the list view.
 */
package app.pages

import androidx.compose.runtime.Composable
import com.obdaria.moviesmafia.R
import app.theme.ThemeColors
import com.obvomex.baselibrary.custompages.AMSPageListComposeView

@Composable
fun PageListEmptyImage(listView: AMSPageListComposeView) {
    // Mode 1 gives the dark image; any other mode gives the default.
    val imageId = if (ThemeColors.themeMode == 1) R.drawable.img_no_post_dark else R.drawable.img_no_post
    listView.showEmptyImage(imageId, false)
}
