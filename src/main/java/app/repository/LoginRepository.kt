/*
 * Sends login and username-verification requests straight to ApiInterface, and routes the cookie
 * and profile lookups through safeApiCall using call objects.
 */
package app.repository

import app.ui2.BaseRepository
import app.network.ApiInterface

class LoginRepository(val apiInterface: ApiInterface):BaseRepository() {
    suspend fun userLogin(
        url:String,
        loginData:HashMap<String,String>
    ) = apiInterface.userLogin(url,getHeaders(),loginData)

    /**
     * Builds the request body as a map whose only entry is the username.
     */
    suspend fun verifyUser(
        url:String,
        username:String
    ) = apiInterface.verifyUser(url,getHeaders(),hashMapOf("username" to username))

    suspend fun getAuthCookies(url: String, userId: String) = safeApiCall(AuthCookiesCall(this, url, userId))

    suspend fun getUserProfile(url: String, userId: String) = safeApiCall(UserProfileCall(this, url, userId))
}
