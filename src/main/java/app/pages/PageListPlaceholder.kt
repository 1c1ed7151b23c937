package app.pages

import com.obvomex.baselibrary.custompages.AMSPageListComposeView
import app.theme.ThemeColors

/**
 * Shows the placeholder image in place of the list, skipping when nothing changed.
 */
class PageListPlaceholder(
    val listView: AMSPageListComposeView
) : (r0.j_2, Int) -> Unit {
    override fun invoke(composer: r0.j_2, changed: Int) {
        if (changed and 0xB == 2 && composer.i()) {
            composer.F()
        } else {
            // The flag passed is true here, unlike the empty-list image, which passes false.
            AMSPageListComposeView.showEmptyImage(
                listView,
                ThemeColors.placeholderImage(),
                true,
                composer,
                560
            )
        }
    }
}
