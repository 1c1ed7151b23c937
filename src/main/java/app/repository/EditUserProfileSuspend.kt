package app.repository

class EditUserProfileSuspend(private val repository: AdditionalFieldRepository, private val url: String, private val userId: String, private val fields: HashMap<String, Any>) {

    /**
     * The user id, not a token, is passed to build the headers.
     */
    suspend operator fun invoke() = repository.api.editUserProfile(url, repository.getHeaders(userId), fields)
}
