/*
 * Fetches the rewards and points for a product id via safeApiCall and publishes the result in the
 * view model's rewards LiveData.
 */
package app.viewmodel

import app.repository.RewardsAndPointsCall
import app.ui2.safeApiCall

class ProductPointsRewardsFetch(
    private val viewModel: ProductDetailsViewModel2,
    private val productId: String
) {
    suspend fun fetch() {
        viewModel.rewards.value =
            safeApiCall(
                RewardsAndPointsCall(
                    viewModel.repository,
                    productId
                )
            )
    }
}
