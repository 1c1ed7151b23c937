/*
 * Defers fetching a user's profile as a suspend function object that goes through a
 * LoginRepository.
 */
package app.repository

import com.obdaria.moviesmafia.network.models.userProfile.UserProfileData

class UserProfileCall(
    private val repository: LoginRepository,
    private val token: String,
    private val userId: String
) : suspend () -> UserProfileData {
    /**
     * userId feeds getHeaders, while token is the first argument to getUserProfile.
     */
    override suspend operator fun invoke() = repository.apiInterface.getUserProfile(token,repository.getHeaders(userId))
}
