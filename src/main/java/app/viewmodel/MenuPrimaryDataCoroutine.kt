/*
 * Launches a menu fetch for the key and language in viewModelScope and stores the resulting
 * Resource in primaryMenu.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.repository.MenuDataCall
import app.ui2.BaseRepository
import kotlinx.coroutines.launch

fun MenuViewModel.getPrimaryMenuData(key: String, language: String) = viewModelScope.launch{
    primaryMenu.value = BaseRepository.safeApiCall(
        MenuDataCall(repository, key, language)
    )
}
