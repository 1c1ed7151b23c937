/*
 * Fetches rewards and points for a user ID and publishes them on rewards.
 */
package app.viewmodel

suspend fun RewardsCoroutine(viewModel: CartViewModel2, userId: String) {
    viewModel.rewards.value = viewModel.repository.getRewardsAndPoints(userId)
}
