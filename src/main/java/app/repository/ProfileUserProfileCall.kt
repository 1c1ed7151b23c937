/*
 * Runs the user-profile api call for ProfileRepository as a suspend function object.
 */
package app.repository

import com.obdaria.moviesmafia.network.models.userProfile.UserProfileData

class ProfileUserProfileCall(
    val repository: ProfileRepository,
    val token: String,
    val userId: String
) : suspend () -> UserProfileData {
    /**
     * userId is the first api argument; headers are built from token.
     */
    override suspend operator fun invoke() =
        repository.api.getUserProfile(userId, repository.getHeaders(token))
}
