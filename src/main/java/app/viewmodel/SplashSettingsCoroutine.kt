/*
 * Launches an app-settings fetch for the key in viewModelScope and stores the resulting Resource
 * in settings.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.repository.AppSettingsCall
import app.ui2.BaseRepository
import kotlinx.coroutines.launch

fun SplashViewModel.getSettings(key: String) = viewModelScope.launch{
    settings.value = BaseRepository.safeApiCall(
        AppSettingsCall(repository, key)
    )
}
