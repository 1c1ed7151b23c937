package app.repository

/**
 * Fetches the user profile for the product and wish lists; the token goes into the headers.
 */
internal class ProductListUserProfileFetch(
    private val repository: ProductListRepository,
    private val token: String,
    private val authorization: String,
) {
    /**
     * Headers are built from authorization when fetch runs; token is passed as its own argument.
     */
    suspend fun fetch() =
        repository.api.getUserProfile(
            token = token,
            headersMap = repository.getHeaders(authorization),
        )
}
