/*
 * Runs the splash dashboard fetch through BaseRepository.safeApiCall and, only on
 * Resource.Success, stores the data through ApiData with the application context; any other result
 * is dropped and nothing is published.
 */
package app.viewmodel

import app.repository.SplashAsyncDashboardFetch
import app.ui2.BaseRepository
import app.network.Resource
import com.obdaria.moviesmafia.network.ApiData

class AsyncDashboardCoroutine(
    private val viewModel: SplashViewModel,
    private val url: String
) {
    suspend operator fun invoke() {
        val response = BaseRepository.safeApiCall(SplashAsyncDashboardFetch(viewModel.repository, url)::fetch)
        when (response) {
            is Resource.Success -> {
                // Creates the ApiData singleton first if none exists yet.
                if (ApiData.instance == null) { ApiData.instance = ApiData() }
                ApiData.saveDashboardData(viewModel.getApplication(), response.data)
            }

            else -> {}
        }
    }
}
