/*
 * Defers a request that sends an EffectiveRewardsDiscountModel and gets back a list of
 * RewardDiscountModel, through RewardsRepository's api field.
 */
package app.repository

import com.obdaria.moviesmafia.network.models.rewards.EffectiveRewardsDiscountModel
import com.obdaria.moviesmafia.network.models.rewards.RewardDiscountModel

class EffectiveDiscountCall(
    private val repository: RewardsRepository,
    private val token: String,
    private val discountModel: EffectiveRewardsDiscountModel

) : suspend () -> List<RewardDiscountModel> {
    /**
     * The discount model is the request body, placed after the token and headers; getHeaders is
     * called with no argument.
     */
    override suspend operator fun invoke() = repository.api.getEffectiveDiscount(token,repository.getHeaders(),discountModel)
}
