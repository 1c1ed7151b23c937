package app.repository

/**
 * Fetches a post's details for the web view with the caller's URL and query options.
 */
internal class PostDetailsRequest(
    private val repository: ReviewRepository,
    private val url: String,
    private val options: HashMap<String, Any>,
) {
    /**
     * Headers are built from the repository each time fetch runs, not at construction.
     */
    suspend fun fetch() = repository.apiInterface.getPostDetails(url, repository.getHeaders(), options)
}
