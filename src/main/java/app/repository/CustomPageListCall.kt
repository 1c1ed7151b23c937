package app.repository

/**
 * Takes only a token; the list request sends nothing else besides default headers.
 */
class CustomPageListCall(
    private val repository: CategoryRepository,
    private val token: String
) {
    suspend operator fun invoke() = repository.apiInterface.getCustomPageList(token,repository.buildHeaders())

}
