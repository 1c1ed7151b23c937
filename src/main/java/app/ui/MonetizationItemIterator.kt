/*
 * Steps through the app-open ads one item at a time: it shows the ad for the next item, or hands
 * over to the multisite check and navigation when index is the last position.
 */
package app.ui

import com.obdaria.moviesmafia.network.models.defaultData.AppMonetizationDataItem
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData

class MonetizationItemIterator(
    val index: Int,
    val data: DefaultData,
    val host: StartupFragment,
    val items: List<AppMonetizationDataItem>
) : () -> Unit {
    override fun invoke() {
        // With three items, index 2 navigates and index 0 shows the ad at index 1.
        if (index == items.size - 1) {
            StartupFragment.checkMultisiteAndNavigate(host, data)
        } else {
            val nextIndex = index + 1
            StartupFragment.showAppOpenAd(nextIndex, data, host, items)
        }
    }
}
