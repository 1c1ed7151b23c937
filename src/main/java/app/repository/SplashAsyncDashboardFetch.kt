/*
 * Requests the async dashboard through SplashRepository's api, with headers read from the
 * repository when fetch runs.
 */
package app.repository

internal class SplashAsyncDashboardFetch(
    private val repository: SplashRepository,
    private val token: String,
) {

    suspend fun fetch() =
        repository.api.getAsyncDashboard(
            token = token,
            header = repository.getHeaders(),
        )
}
