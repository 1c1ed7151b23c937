/*
 * Fetches reward points for a user id through safeApiCall and sets the result on
 * RewardsViewModel.rewardsData.
 */
package app.viewmodel

import app.repository.RewardsPointsCall
import app.ui2.safeApiCall

class RewardsPointsFetch(
    private val viewModel: RewardsViewModel,
    private val userId: String,
) {

    suspend fun fetch() {
        viewModel.rewardsData.value = safeApiCall(
            RewardsPointsCall(
                viewModel.repository,
                userId
            )
        )
    }
}
