package app.repository

class AddressUserProfileCall(
    val repository: AddressRepository,
    val token: String,
    val userId: String
) {
    /**
     * The user id goes into the headers; the token is passed separately.
     */
    suspend operator fun invoke() =
        repository.api.getUserProfile(token, repository.getHeaders(userId))
}
