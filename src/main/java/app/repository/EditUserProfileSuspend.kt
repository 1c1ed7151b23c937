/*
 * Wraps a profile-edit request as a suspend function object, so it can be built now and run later.
 */
package app.repository

import com.obdaria.moviesmafia.network.models.userProfile.UserProfileData

class EditUserProfileSuspend(private val repository: AdditionalFieldRepository, private val url: String, private val userId: String, private val fields: HashMap<String, Any>) : suspend () -> UserProfileData {

    /**
     * Headers are requested per user through userId, and fields are passed along as given.
     */
    override suspend operator fun invoke() = repository.api.editUserProfile(url, repository.getHeaders(userId), fields)
}
