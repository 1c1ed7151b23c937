package app.repository

/**
 * Passes userId to buildHeaders, so that header set differs from the parameterless form.
 */
class AuthCookiesCall(
    private val repository: LoginRepository,
    private val token: String,
    private val userId: String
) {
    suspend operator fun invoke() = repository.apiInterface.getUserAuthCookies(token,repository.buildHeaders(userId))
}
