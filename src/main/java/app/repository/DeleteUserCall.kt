/*
 * Runs the delete-user api call as a suspend function object.
 */
package app.repository

import app.ui2.BaseRepository
import com.obdaria.moviesmafia.network.models.userProfile.UserProfileData

class DeleteUserCall(
    val repository: ProfileRepository,
    val token: String,
    val key: String,
    val value: String
) : suspend () -> UserProfileData {
    /**
     * Headers come from BaseRepository's two-argument getHeaders, not from the repository
     * instance.
     */
    override suspend operator fun invoke() =
        repository.api.deleteUser(
            token,
            BaseRepository.getHeaders(key, value)
        )
}
