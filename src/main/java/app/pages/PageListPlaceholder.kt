package app.pages

import androidx.compose.runtime.Composable
import com.obdaria.moviesmafia.R
import com.obvomex.baselibrary.custompages.AMSPageListComposeView

/**
 * Shows the no-internet image in place of the list; a tap on it reports a time-out.
 */
@Composable
fun PageListPlaceholder(listView: AMSPageListComposeView) {
    // The flag passed is true here, unlike the empty-list image, which passes false.
    listView.showEmptyImage(R.drawable.img_no_internet, true)
}
