/*
 * Requests the effective reward discounts for a coupon code and discount model via safeApiCall,
 * then stores the result in RewardsViewModel.rewardDiscounts.
 */
package app.viewmodel

import app.repository.EffectiveDiscountCall
import app.ui2.safeApiCall
import com.obdaria.moviesmafia.network.models.rewards.EffectiveRewardsDiscountModel

class RewardsEffectiveDiscountFetch(
    private val viewModel: RewardsViewModel,
    private val couponCode: String,
    private val discount: EffectiveRewardsDiscountModel
) {

    /**
     * Sets the LiveData value directly, so call it on the main thread.
     */
    suspend fun fetch() {
        viewModel.rewardDiscounts.value =
            safeApiCall(
                EffectiveDiscountCall(
                    viewModel.repository,
                    couponCode,
                    discount
                )
            )
    }
}
