package app.repository

import com.obdaria.moviesmafia.network.models.userProfile.UserProfileData

class AddressUserProfileCall(
    val repository: AddressRepository,
    val token: String,
    val userId: String
) : suspend () -> UserProfileData {
    /**
     * The loader hands the profile URL in userId and the authorization in token.
     */
    override suspend operator fun invoke() =
        repository.api.getUserProfile(userId, repository.getHeaders(token))
}
