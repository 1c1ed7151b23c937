package app.pages

import android.view.View
import app.cart.ui.Product
import com.obvomex.baselibrary.titlebar.AMSTitleBar

/**
 * Host-side operations a page view calls for navigation, loading state, titles and footer.
 */
interface PageViewCallbacks {
    /** A category (isTag false) or tag (isTag true) link was tapped. */
    fun onCategoryClicked(categories: String?, categoryTitle: String?, isTag: Boolean)

    /** An image was tapped: its index, view and the list of image URLs. */
    fun attachContent(
        index: Int,
        view: View,
        extensionLibraryView: List<*>
    )

    fun onItemSelected(item: PageItem) {}
    /** A link inside the page content was tapped; the argument is its URL. */
    fun setPageTitle(title: String)
    fun onBackPressed()
    fun showLoading()
    fun hideLoading() {}
    fun showPage(page: PageModel)
    fun setTitleBarListener(button: AMSTitleBar.LeftButton)
    fun setTitleBarMenuListener(button: AMSTitleBar.RightButton) {}
    /** A related post was tapped. */
    fun setFooter(product: Product)
    /** The related posts strip reached its end. */
    fun onPageEnd() {}
    /** Pull-to-refresh or a tap on the no-internet image. */
    fun onRetry() {}
}
