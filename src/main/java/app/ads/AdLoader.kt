// Stand-in for the ad network: it serves no ad and reports "no ad" to every caller at once.
package app.ads

import android.app.Activity
import android.content.Context
import android.view.View
import android.webkit.WebView

class AdLoader {
    /** Unit id of the next full-screen ad; kept for the caller, no network is asked. */
    var adUnitId: String? = null

    /** Told when a full-screen ad closes or cannot be shown. */
    interface InterstitialListener {
        fun onAdDismissed()
        fun onAdFailedToShow(message: String)
    }

    fun loadAd(activity: Activity, listener: InterstitialListener) = listener.onAdFailedToShow(NO_AD)

    fun show(activity: Activity, listener: InterstitialListener) = listener.onAdFailedToShow(NO_AD)

    fun loadInterstitial(activity: Activity, adUnitId: String?, onDone: () -> Unit) = onDone()

    fun showAd(activity: Activity, onDone: () -> Unit) = onDone()

    fun loadBanner(
        activity: Activity, adUnitId: String?, position: String?, topView: View?, bottomView: View?,
        fitFullScreen: Boolean, onAdLoaded: () -> Unit
    ) = onAdLoaded()

    fun loadAd(activity: Activity, adUnitId: String?, position: String?, topView: View?, bottomView: View?, onAdLoaded: () -> Unit = {}) =
        onAdLoaded()

    fun loadAds(activity: Activity, adUnitId: String?, position: String?, topView: View?, bottomView: View?, onAdLoaded: () -> Unit = {}) =
        onAdLoaded()

    fun load(activity: Activity, adUnitId: String?, position: String?, topView: View?, bottomView: View?, onAdLoaded: () -> Unit = {}) =
        onAdLoaded()

    fun loadBannerAd(activity: Activity, adUnitId: String?, position: String?, topView: View?, bottomView: View?, onAdLoaded: () -> Unit = {}) =
        onAdLoaded()

    fun showBanner(activity: Activity, adUnitId: String?, position: String?, topView: View?, bottomView: View?, onAdLoaded: () -> Unit = {}) =
        onAdLoaded()

    companion object {
        private const val NO_AD = "No ad available"

        /** Shows a merchant's custom ad: its HTML/script in the given web view, [height] pixels tall. */
        fun loadCustom(context: Context, webView: WebView, script: String?, height: Int) {
            webView.settings.javaScriptEnabled = true
            webView.minimumHeight = height
            webView.loadDataWithBaseURL(null, script.orEmpty(), "text/html", "UTF-8", null)
        }

        fun loadCustomAd(context: Context, webView: WebView, script: String?, height: Int) =
            loadCustom(context, webView, script, height)
    }
}
