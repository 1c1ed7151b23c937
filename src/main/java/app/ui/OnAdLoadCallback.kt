package app.ui

import app.ads.AdLoader
import com.obdaria.moviesmafia.network.models.defaultData.AppMonetizationDataItem
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData

/**
 * Follows the splash's app-open ad at [index] of [list]: when it closes or fails, the next entry
 * is loaded, and after the last one the splash routes on.
 */
class OnAdLoadCallback(
    private val index: Int,
    private val defaultData: DefaultData,
    private val fragment: SplashFragment,
    private val list: List<AppMonetizationDataItem>
) : AdLoader.InterstitialListener {

    override fun onAdDismissed() = next()

    override fun onAdFailedToShow(message: String) = next()

    private fun next() {
        // Entries are tried in order. With 3 entries, ads 0, 1 and 2 run, and the splash routes on
        // only after the last one closes or fails.
        if (index + 1 < list.size) {
            SplashFragment.loadAppOpenAd(index + 1, defaultData, fragment, list)
        } else {
            SplashFragment.routeByMultisite(fragment, defaultData)
        }
    }
}
