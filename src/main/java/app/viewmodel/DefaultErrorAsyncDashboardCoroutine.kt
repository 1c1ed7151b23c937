/*
 * Fetches the dashboard for a key and saves it with the view model's application through ApiData,
 * but only when the result is a Resource.Success. Any other result is dropped without being
 * stored.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.network.Resource
import app.repository.DefaultErrorAsyncDashboardFetch
import app.ui2.BaseRepository
import com.obdaria.moviesmafia.network.ApiData
import kotlinx.coroutines.launch

fun DefaultErrorViewModel.getAsyncDashboard(key: String) = viewModelScope.launch{
    val result = BaseRepository.safeApiCall(
        DefaultErrorAsyncDashboardFetch(repository, key)::fetch
    )
    if(result is Resource.Success){
        // Create the shared ApiData instance on first use before storing the dashboard
        if(ApiData.instance == null){
            ApiData.instance = ApiData()
        }
        // Runs after the null check above, so the shared ApiData instance already exists when the
        // dashboard is saved.
        ApiData.saveDashboardData(application, result.value)
    }
}
