/*
 * Adds a CartRepository extension that requests rewards and points with the token and default
 * headers.
 */
package app.repository

suspend fun CartRepository.getRewardsAndPointsSuspend(
    token: String
) = apiInterface.getRewardsAndPoints(token, getHeaders())
