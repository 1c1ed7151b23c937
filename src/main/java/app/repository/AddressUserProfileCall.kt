package app.repository

import com.obdaria.moviesmafia.network.models.userProfile.UserProfileData

class AddressUserProfileCall(
    val repository: AddressRepository,
    val token: String,
    val userId: String
) : suspend () -> UserProfileData {
    /**
     * The user id goes into the headers; the token is passed separately.
     */
    override suspend operator fun invoke() =
        repository.api.getUserProfile(token, repository.getHeaders(userId))
}
