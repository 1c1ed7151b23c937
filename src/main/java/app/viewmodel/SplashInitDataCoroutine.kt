/*
 * Launches an init-data fetch for the key in viewModelScope and stores the resulting Resource in
 * initData.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.repository.SplashInitDataFetch
import app.ui2.BaseRepository
import kotlinx.coroutines.launch

fun SplashViewModel.getInitData(key: String) = viewModelScope.launch{
    initData.value = BaseRepository.safeApiCall(
        SplashInitDataFetch(repository, key)::fetch
    )
}
