package app.repository

/**
 * Wraps the rewards and points request for a single fixed URL.
 */
class RewardsAndPointsCall(
    private val repository: ProductDetailsRepository,
    private val url: String
) {
    suspend operator fun invoke() = repository.getRewardsAndPoints(url)
}
