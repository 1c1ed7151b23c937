/*
 * Runs the edit-profile api call as a suspend function object.
 */
package app.repository

import java.util.HashMap
import com.obdaria.moviesmafia.network.models.userProfile.UserProfileData

class EditUserProfileCall(
    val repository: ProfileRepository,
    val token: String,
    val userId: String,
    val fields: HashMap<String, Any>
) : suspend () -> UserProfileData {
    /**
     * Headers are built from userId; token is the first api argument and fields the third.
     */
    override suspend operator fun invoke() =
        repository.api.editUserProfile(
            token,
            repository.getHeaders(userId),
            fields
        )
}
