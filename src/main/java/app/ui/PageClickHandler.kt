/*
 * Opens a tapped dashboard page in a web view by its link, or in a post detail screen by id and
 * rendered title, per a CMS setting, then shows it via the host.
 */
package app.ui

import ui.WebViewFragment
import android.os.Bundle
import app.ui2.BaseFragment
import com.obdaria.moviesmafia.network.models.asyncDashboard.Value

internal class PageClickHandler(private val pageListHost: DashboardFragment) :
    Function1<Value, Unit> {

    override fun invoke(page: Value) {
        // The !! throws if any part of the settings chain is null; only a value of 1 selects the
        // web view.
        val webView =
            pageListHost.defaultData.theme?.app_settings?.cms_settings?.enable_web_view_interface_bool?.toInt()!! == 1

        val fragment: BaseFragment<*, *, *> = if (webView) {
            val bundle = Bundle();
            bundle.putString("url", page.link)
            val webViewFragment = WebViewFragment()
            webViewFragment.arguments = bundle
            webViewFragment
        } else {

            val postDetailFragment = PostDetailFragment()

            val bundles = Bundle()
            bundles.putString("pageId", page.id.toString())
            bundles.putString("pageTitle", page.title.rendered)
            postDetailFragment.arguments = bundles
            postDetailFragment
        }
        pageListHost.showFragment(fragment)
    }

}
