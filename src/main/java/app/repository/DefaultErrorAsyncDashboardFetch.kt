/*
 * Requests the async dashboard through DefaultErrorRepository's api, with headers read from the
 * repository when fetch runs.
 */
package app.repository

internal class DefaultErrorAsyncDashboardFetch(
    private val repository: DefaultErrorRepository,
    private val token: String,
) {

    suspend fun fetch() =
        repository.api.getAsyncDashboard(
            token = token,
            header = repository.getHeaders(),
        )
}
