package app.repository

/**
 * Carries only the username; the repository wraps it into the request body.
 */
class UserVerifyCall(
    private val repository: LoginRepository,
    private val url: String,
    private val username: String
) {
    suspend operator fun invoke() = repository.verifyUser(url, username)
}
