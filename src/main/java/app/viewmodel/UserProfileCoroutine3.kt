package app.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * This extension writes to WishListViewModel's profileResult when the request finishes.
 */
fun WishListViewModel.getUserProfile(userId: String, bearerToken: String) {
    viewModelScope.launch {
        profileResult.value = safeApiCall {
            UserProfileRequest(repository, userId, bearerToken)
        }
    }
}
