/*
 * Wraps a request for a user's auth cookies as a deferred suspend call.
 */
package app.repository

import com.obdaria.moviesmafia.network.models.authCookies.AuthCookiesData

class GetUserAuthCookiesSuspend(private val repository: AdditionalFieldRepository, private val url: String, private val userId: String) : suspend () -> AuthCookiesData {

    /**
     * Headers are requested through userId, and no query or body is sent.
     */
    override suspend operator fun invoke() = repository.api.getUserAuthCookies(url, repository.getHeaders(userId))
}
