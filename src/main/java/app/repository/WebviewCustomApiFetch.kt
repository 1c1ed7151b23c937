package app.repository

/**
 * Fetches custom API data for the webview using the caller's token and repository headers.
 */
internal class WebviewCustomApiFetch(
    private val repository: WebviewRepository,
    private val token: String,
) {

    suspend fun fetch() =
        repository.api.getCustomApiData(
            token = token,
            header = repository.getHeaders(),
        )
}
