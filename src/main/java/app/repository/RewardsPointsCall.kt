/*
 * Defers the rewards-and-points request through RewardsRepository's api and returns the
 * RewardsData.
 */
package app.repository

import com.obdaria.moviesmafia.network.models.rewards.RewardsData

class RewardsPointsCall(
    private val repository: RewardsRepository,
    private val token: String
) : suspend () -> RewardsData {
    override suspend operator fun invoke() = repository.api.getRewardsAndPoints(token,repository.getHeaders())
}
