/*
 * Launches a user-profile fetch with the key and token in viewModelScope and stores the resulting
 * Resource in userProfileResult.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.repository.ProductListUserProfileFetch
import app.ui2.BaseRepository
import kotlinx.coroutines.launch

fun ProductListViewModel2.getUserProfile(key: String, token: String) = viewModelScope.launch{
    userProfileResult.value = BaseRepository.safeApiCall(
        ProductListUserProfileFetch(repository, key, token)::fetch
    )
}
