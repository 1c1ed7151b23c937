package app.repository

class PaymentsUserProfileCall(
    val repository: PaymentsRepository,
    val token: String,
    val userId: String
) {
    /**
     * Same request as the other profile fetches, routed through the payments repository.
     */
    suspend operator fun invoke() =
        repository.api.getUserProfile(token, repository.getHeaders(userId))
}
