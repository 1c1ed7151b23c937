/*
 * Loads app settings from url with default headers, returning the api's result without
 * safeApiCall.
 */
package app.repository

import app.ui2.BaseRepository
import app.network.ApiInterface

class SplashRepository(val api: ApiInterface) : BaseRepository() {

    suspend fun getAppSettings(url: String) = api.getAppSettings(url, getHeaders())
}
