package app.repository

import java.util.HashMap

class ChangePasswordCall(
    val repository: ProfileRepository,
    val token: String,
    val password: String,
    val body: HashMap<String, String>
) {
    /**
     * Headers here are built from the password, not a user id, so the header set differs from the
     * other profile calls.
     */
    suspend operator fun invoke() =
        repository.api.changePassword(token, repository.getHeaders(password), body)
}
