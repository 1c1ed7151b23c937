/*
 * Wraps the profile request as a parameterless suspend function, using named arguments to send the
 * token and headers built from id.
 */
package app.repository

import com.obdaria.moviesmafia.network.models.userProfile.UserProfileData

class GetUserProfileSuspend(val repository: HomeRepository, val token: String, val id: String) : suspend () -> UserProfileData {
    override suspend fun invoke() =
    repository.apiInterface.getUserProfile(
        token = token,
        headersMap = repository.getHeaders(id)
    )
}
