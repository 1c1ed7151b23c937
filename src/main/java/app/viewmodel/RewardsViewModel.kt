/*
 * Holds rewards LiveData and forwards requests to one-shot fetch objects, which write their
 * results back into its fields.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.RewardsRepository
import app.network.Resource
import com.obdaria.moviesmafia.network.models.rewards.EffectiveRewardsDiscountModel
import com.obdaria.moviesmafia.network.models.rewards.RewardDiscountModel
import com.obdaria.moviesmafia.network.models.rewards.RewardsData

class RewardsViewModel(
    val  repository: RewardsRepository
) : ViewModel() {

    val rewardsData = MutableLiveData<Resource<RewardsData>>()

    val rewardDiscounts = MutableLiveData<Resource<List<RewardDiscountModel>>>()

    /**
     * The url argument is passed as RewardsPointsFetch's userId.
     */
    suspend fun getRewardsPointsResponse(url: String) = RewardsPointsFetch(this, url).fetch()

    /**
     * The url argument becomes the couponCode of the discount request; results land in
     * rewardDiscounts.
     */
    suspend fun getRewardDiscounts(url: String, discount: EffectiveRewardsDiscountModel) =
        RewardsEffectiveDiscountFetch(this, url, discount).fetch()
}
