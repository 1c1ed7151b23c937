package app.repository

import java.util.HashMap

class RegisterUserCall(
    val repository: AdditionalFieldRepository,
    val userId: String,
    val fields: HashMap<String, Any?>
) {
    /**
     * The fields map may hold null values; it is passed through unchanged.
     */
    suspend operator fun invoke() =
        repository.api.registerUser(userId, repository.getHeaders(), fields)
}
