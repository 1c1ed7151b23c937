/*
 * Defers a rewards-and-points fetch from a fixed URL, delegating to ProductDetailsRepository when
 * invoked.
 */
package app.repository

import com.obdaria.moviesmafia.network.models.rewards.RewardsData

class RewardsAndPointsCall(
    private val repository: ProductDetailsRepository,
    private val url: String
) : suspend () -> RewardsData {
    override suspend operator fun invoke() = repository.getRewardsAndPoints(url)
}
