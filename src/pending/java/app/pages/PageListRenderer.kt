/*
 * Calls listView.render with the stored index and header flag, passing the given composer and the
 * stored changed value with its lowest bit set.
 */
package app.pages

import androidx.compose.runtime.Composer
import com.obvomex.baselibrary.custompages.AMSPageListComposeView
import kotlin.Function2

class PageListRenderer(val listView: AMSPageListComposeView, val index: Int, val showHeader: Boolean, val changed: Int): Function2<Composer?, Int, kotlin.Unit> {
    @Override
    override operator fun invoke(p1: Composer?, p2: Int) {
        // p2 is not used.
        listView.render(index, showHeader, p1,
            changed or 0x1)
    }

}
