package app.repository

class GetCustomApiDataSuspend(private val repository: DetailsRepository, private val url: String) {

    /**
     * Headers are built per call with no token, unlike the user-scoped calls.
     */
    suspend operator fun invoke() = repository.api.getCustomApiData(url, repository.getHeaders())
}
