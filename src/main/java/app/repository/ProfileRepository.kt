package app.repository

import app.network.ApiInterface
import app.ui2.BaseRepository

/**
 * Profile calls (password, deletion, countries, profile edit); the profile fragments build it as
 * ApiRepositoryTwo.
 */
open class ProfileRepository(val api: ApiInterface) : BaseRepository() {
    /**
     * password goes to the call as its own argument, beside the body map.
     */
    suspend fun changeUserPassword(url: String, password: String, body: HashMap<String, String>) =
        safeApiCall(ChangePasswordCall(this, url, password, body))

    /**
     * profileId names the user to delete; authorization is passed on unchanged.
     */
    suspend fun deleteUser(url: String, authorization: String, profileId: String) =
        safeApiCall(DeleteUserCall(this, url, authorization, profileId))
}
