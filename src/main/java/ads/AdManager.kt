/*
 * Shows the ads configured for one page, one ad at a time. showAds stores the page name and the
 * two host views, then keeps active, non-app-open items that have a location on that page.
 * showNextAd walks those items in order, and showAdAtLocation walks each item's locations. Control
 * moves forward only through callbacks: interstitial and banner loads continue when AdLoader calls
 * back, while custom ads continue at once.
 */
package ads

import android.app.Activity
import android.util.TypedValue
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.defaultData.AppMonetizationDataItem
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData
import com.obdaria.moviesmafia.network.models.defaultData.Location
import app.ads.AdLoader

class AdManager(activity: FragmentActivity) {

    private val appActivity: Activity = activity
    /**
     * These lateinit fields are set only by showAds and are read during the ad chain, so showAds
     * must run before any ad is shown.
     */
    private lateinit var adsPage: String
    private var fitBannerFullScreen: Boolean = false
    private lateinit var adTopView: LinearLayout
    private lateinit var adBottomView: LinearLayout

    companion object {
        @JvmStatic
        fun hasValidImplementation(defaultData: DefaultData): Boolean {
            val version = defaultData.theme?.app_monetization?.implementation_version
            // A null or empty version gives false, and so does "1"; for example, "2" gives true.
            return !version.isNullOrEmpty() && version != "1"
        }
    }

    fun showAds(activity: FragmentActivity, defaultData: DefaultData, page: String, topView: LinearLayout, bottomView: LinearLayout) {
        adsPage = page
        adTopView = topView
        adBottomView = bottomView
        // The flag is true only when the setting equals 1; a missing setting gives false.
        fitBannerFullScreen = defaultData.theme?.app_monetization?.app_monetization_settings?.fit_banner_ad_in_full_screen == 1
        val filtered = ArrayList<AppMonetizationDataItem>()

        // An ApiData instance is created before the cached data is read; when that data is null,
        // the monetization data from defaultData is used.
        if (ApiData.instance == null) ApiData.instance = ApiData()
        val appMonetizationData = ApiData.getAppMonetizationData(appActivity.baseContext)
            ?: defaultData.theme?.app_monetization?.app_monetization_data

        // Keep active ads (except app-open ones) that have a location on this page
        appMonetizationData?.forEach { item ->
            if (item.ad_status == "active" && item.type != "app_open") {
                for (loc in item.location) {
                    if (loc.module_name.equals(page, ignoreCase = true)) { filtered += item; break }
                }
            }
        }
        // When nothing matches, no ad is started.
        if (filtered.isNotEmpty()) showNextAd(activity, filtered, 0)
    }

    // Shows the ads one after another, moving on once all locations of an ad are handled
    private fun showNextAd(activity: Activity, list: ArrayList<AppMonetizationDataItem>, index: Int) {
        // This stops the chain; each later call arrives through the onComplete callback passed
        // below.
        if (index == list.size) return
        showAdAtLocation(activity, list[index], list[index].location, 0,
            { showNextAd(activity, list, index + 1) })
    }

    private fun showAdAtLocation(activity: Activity, item: AppMonetizationDataItem, locations: List<Location>, index: Int, onComplete: () -> Unit) {
        // The callback runs exactly once, after the last location of this item.
        if (index == locations.size) { onComplete(); return }
        // A location counts only when its module_name equals adsPage exactly; other locations are
        // passed over without loading anything.
        if (locations[index].module_name != adsPage) { showAdAtLocation(activity, item, locations, index + 1, SkipAdNext(onComplete)); return }
        when (item.type) {
            "interstitial" -> AdLoader().loadInterstitial(appActivity, item.android_ad_unit_id ?: "") {
                showAdAtLocation(activity, item, locations, index + 1, InterstitialNext(onComplete))
            }
            "banner" -> AdLoader().loadBanner(appActivity, item.android_ad_unit_id ?: "",
                locations[index].ad_position, adTopView, adBottomView, fitBannerFullScreen) {
                showAdAtLocation(activity, item, locations, index + 1, BannerNext(onComplete))
            }
            "custom" -> {
                val layout = LinearLayout(appActivity.baseContext)
                val screenWidth = activity.resources.displayMetrics.widthPixels
                val widthToHeight = item.custom_ad_width.toInt() / item.custom_ad_height.toInt()
                // Height that keeps the ad's aspect ratio at full screen width
                val adHeight = item.custom_ad_height.toInt() * screenWidth / item.custom_ad_width.toInt()
                // The converted value is not used; the layout keeps the pixel height above
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, adHeight.toFloat(), appActivity.baseContext.resources.displayMetrics)
                layout.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, adHeight)
                val webView = WebView(appActivity.baseContext)
                layout.addView(webView)
                // Only "top" uses the top view; any other position goes to the bottom view.
                if (locations[index].ad_position == "top") { adTopView.visibility = View.VISIBLE; adTopView.addView(layout) }
                else { adBottomView.visibility = View.VISIBLE; adBottomView.addView(layout) }
                AdLoader.loadCustom(appActivity.baseContext, webView, item.android_ad_custom_script ?: "", adHeight)
                // Unlike the other types, this moves to the next location without waiting for the
                // custom ad to load.
                showAdAtLocation(activity, item, locations, index + 1, CustomAdNext(onComplete))
            }
            else -> onComplete()
        }
    }

    // Continuations that hand control back to the wrapped callback
    private class SkipAdNext(private val l: () -> Unit) : () -> Unit by l
    private class CustomAdNext(private val l: () -> Unit) : () -> Unit by l

}
