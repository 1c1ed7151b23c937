package app.repository

/**
 * Needs only a token; the request carries no body or query parameters.
 */
class RewardsPointsCall(
    private val repository: RewardsRepository,
    private val token: String
) {
    suspend operator fun invoke() = repository.api.getRewardsAndPoints(token,repository.buildHeaders())
}
