/*
 * Fetches the dashboard through execute() with the token and default headers, not id-based ones.
 */
package app.repository

class GetAsyncDashboardSuspend(val repository: HomeRepository, val token: String) {
    suspend fun execute() =
    repository.apiInterface.getAsyncDashboard(token, repository.getHeaders())
}
