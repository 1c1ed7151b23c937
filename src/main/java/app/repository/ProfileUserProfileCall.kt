package app.repository

class ProfileUserProfileCall(
    val repository: ProfileRepository,
    val token: String,
    val userId: String
) {
    /**
     * Same request as the other profile fetches, routed through the profile repository.
     */
    suspend operator fun invoke() =
        repository.api.getUserProfile(token, repository.getHeaders(userId))
}
