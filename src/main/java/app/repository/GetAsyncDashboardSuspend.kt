package app.repository

/**
 * Headers here take no id, unlike the profile and wish list calls.
 */
suspend fun HomeRepository.getAsyncDashboardSuspend(token: String) =
    apiInterface.getAsyncDashboard(token, getHeaders())
