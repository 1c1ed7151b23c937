/*
 * Wraps a deferred call that shows an ad from the splash fragment's ad loader and hands it a
 * MonetizationChainLambda built from the same index, data and ad list.
 */
package app.ui

import com.obdaria.moviesmafia.network.models.defaultData.AppMonetizationDataItem
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData

class AdLoadAction(
    private val index: Int,
    private val defaultData: DefaultData,
    private val fragment: SplashFragment,
    private val ads: List<AppMonetizationDataItem>
) : () -> Unit {
    override fun invoke() {
        fragment.adLoader.showAd(fragment.requireActivity(),
            MonetizationChainLambda(index, defaultData, fragment, ads))
    }
}
