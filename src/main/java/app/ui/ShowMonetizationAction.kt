/*
 * Shows the startup fragment's interstitial ad and passes it a MonetizationItemIterator holding
 * the same index, data, fragment and monetization items.
 */
package app.ui

import com.obdaria.moviesmafia.network.models.defaultData.AppMonetizationDataItem
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData

class ShowMonetizationAction(
    private val index: Int,
    private val appData: DefaultData,
    private val fragment: StartupFragment,
    private val monetizationItems: List<AppMonetizationDataItem>
) :
    () -> Any? {
    override fun invoke(): Any? {
        fragment.interstitialAd.showAd(
            fragment.requireActivity(),
            MonetizationItemIterator(index, appData, fragment, monetizationItems)
        )
        // The function type returns Any?, so Unit is returned as a value.
        return Unit
    }
}
