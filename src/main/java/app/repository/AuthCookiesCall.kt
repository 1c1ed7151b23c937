/*
 * Defers a request for a user's auth cookies as a suspend function object that reaches the API
 * through a LoginRepository.
 */
package app.repository

import com.obdaria.moviesmafia.network.models.authCookies.AuthCookiesData

class AuthCookiesCall(
    private val repository: LoginRepository,
    private val token: String,
    private val userId: String
) : suspend () -> AuthCookiesData {
    /**
     * userId, not token, is what getHeaders receives; token goes first to getUserAuthCookies.
     */
    override suspend operator fun invoke() = repository.apiInterface.getUserAuthCookies(token,repository.getHeaders(userId))
}
