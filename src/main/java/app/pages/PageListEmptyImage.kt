package app.pages

import com.obvomex.baselibrary.custompages.AMSPageListComposeView
import com.obdaria.moviesmafia.R
import app.theme.ThemeColors

/**
 * Empty-list image for when nothing was loaded.
 */
class PageListEmptyImage(
    val listView: AMSPageListComposeView
) : (r0.j_2, Int) -> Unit {
    override fun invoke(composer: r0.j_2, changed: Int) {
        if (changed and 0xB == 2 && composer.i()) {
            composer.F()
        } else {
            // Theme value 1 selects the dark variant; any other value uses the default image.
            val imageId =
                if (ThemeColors.theme == 1) R.drawable.img_no_post_dark else R.drawable.img_no_post
            // Passes false here, unlike the placeholder, which passes true.
            AMSPageListComposeView.showEmptyImage(
                listView,
                imageId,
                false,
                composer,
                560
            )

        }
    }
}
