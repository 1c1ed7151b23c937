/*
 * Continues a chain of app-open ads after one finishes. With 3 items, indexes 0 and 1 load the
 * next ad, while index 2, the last, routes the splash screen by multisite.
 */
package app.ui

import com.obdaria.moviesmafia.network.models.defaultData.AppMonetizationDataItem
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData

class MonetizationChainLambda(
    val index: Int,
    val defaultData: DefaultData,
    val splashFragment: SplashFragment,
    val items: List<AppMonetizationDataItem>
) : () -> Unit {

    override fun invoke() {
        val size = items.size - 1
        if (index == size) {
            SplashFragment.routeByMultisite(splashFragment, defaultData)
        } else {
            SplashFragment.loadAppOpenAd(index + 1, defaultData, splashFragment, items)
        }
    }
}
