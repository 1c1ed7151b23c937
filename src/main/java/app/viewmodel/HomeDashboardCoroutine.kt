/*
 * Loads the dashboard for a query through GetAsyncDashboardSuspend and stores the safeApiCall
 * result in dashboard.
 */
package app.viewmodel

import app.repository.GetAsyncDashboardSuspend
import app.ui2.BaseRepository

internal suspend fun HomeViewModel.getAsyncDashboard(query: String) {
    dashboard.value = BaseRepository.safeApiCall(
        apiCall = {
            GetAsyncDashboardSuspend(repository, query).execute()
        }
    )
}
