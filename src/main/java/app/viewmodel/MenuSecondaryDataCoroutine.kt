/*
 * Makes the same MenuDataCall as the primary menu fetch, but stores the resulting Resource in
 * secondaryMenu, so the two menus update independently.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.repository.MenuDataCall
import app.ui2.BaseRepository
import kotlinx.coroutines.launch

fun MenuViewModel.getSecondaryMenuData(key: String, language: String) = viewModelScope.launch{
    secondaryMenu.value = BaseRepository.safeApiCall(
        MenuDataCall(repository, key, language)
    )
}
