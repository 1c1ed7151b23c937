package app.pages

import android.view.View
import app.cart.ui.Product
import com.obvomex.baselibrary.titlebar.AMSTitleBar

/**
 * Host-side operations a page view calls for navigation, loading state, titles and footer.
 */
interface PageViewCallbacks {
    fun openLink(
        link: String,
        title: String,
        enabled: Boolean
    )

    fun attachContent(
        index: Int,
        view: View,
        extensionLibraryView: List<*>
    )

    fun onItemSelected(item: Item)
    fun setPageTitle(title:String)
    fun onBackPressed()
    fun showLoading()
    fun hideLoading()
    fun showPage(page: PageModel)
    fun setTitleBarListener(listener: AMSTitleBar.Listener)
    fun setTitleBarMenuListener(listener: AMSTitleBar.MenuListener)
    fun setFooter(product: Product)

}
