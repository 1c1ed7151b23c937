/*
 * Builds suspend call objects over api and runs them, mostly through safeApiCall.
 */
package app.repository

import app.network.ApiInterface
import app.ui2.BaseRepository

class AdditionalFieldRepository(val api: ApiInterface) : BaseRepository() {
    suspend fun getUserAuthCookies(url: String, userId: String) = safeApiCall(GetUserAuthCookiesSuspend(this, url, userId))

    /**
     * Invoked directly with (), not through safeApiCall.
     */
    suspend fun editUserProfile(url: String, userId: String, fields: HashMap<String, Any>) = EditUserProfileSuspend(this, url, userId, fields)()

    /**
     * HashMap(fields) copies the map into the HashMap<String, Any?> type the call takes.
     */
    suspend fun registerUser(token: String, fields: HashMap<String, Any>) = safeApiCall(RegisterUserCall(this, token, HashMap(fields)))
}
