/*
 * Launches a default-data fetch for the key in viewModelScope and stores the resulting Resource in
 * defaultData.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.repository.SplashDefaultDataFetch
import app.ui2.BaseRepository
import kotlinx.coroutines.launch

fun SplashViewModel.getDefaultData(key: String) = viewModelScope.launch {
    defaultData.value = BaseRepository.safeApiCall(SplashDefaultDataFetch(repository, key)::fetch)
}
