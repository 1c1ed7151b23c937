package app.repository

import app.ui2.BaseRepository

class DeleteUserCall(
    val repository: ProfileRepository,
    val token: String,
    val key: String,
    val value: String
) {
    /**
     * Headers come from the shared builder with a caller-supplied key and value, bypassing the
     * repository's own header method.
     */
    suspend operator fun invoke() =
        repository.api.deleteUser(
            token,
            BaseRepository.buildHeaders(key, value)
        )
}
