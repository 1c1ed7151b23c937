package app.repository

class GetUserAuthCookiesSuspend(private val repository: AdditionalFieldRepository, private val url: String, private val userId: String) {

    /**
     * Headers are keyed by user id; the response carries the auth cookies.
     */
    suspend operator fun invoke() = repository.api.getUserAuthCookies(url, repository.getHeaders(userId))
}
