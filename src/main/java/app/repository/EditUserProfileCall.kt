package app.repository

import java.util.HashMap

class EditUserProfileCall(
    val repository: ProfileRepository,
    val token: String,
    val userId: String,
    val fields: HashMap<String, Any?>
) {
    /**
     * The user id shapes the headers, while the fields map is sent as the body and may hold nulls.
     */
    suspend operator fun invoke() =
        repository.api.editUserProfile(
            token,
            repository.getHeaders(userId),
            fields
        )
}
