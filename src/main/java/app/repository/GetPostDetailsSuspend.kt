package app.repository

class GetPostDetailsSuspend(private val repository: DetailsRepository, private val url: String, private val params: HashMap<String, Any>) {

    /**
     * Params go through unchanged; no default fields are added here.
     */
    suspend operator fun invoke() = repository.api.getPostDetails(url, repository.getHeaders(), params)

}
