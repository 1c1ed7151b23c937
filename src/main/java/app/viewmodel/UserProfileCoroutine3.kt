/*
 * Adds a profile fetch to WishListViewModel: it launches in that model's viewModelScope and posts
 * the fetched Resource to profileResult.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.repository.ProductListUserProfileFetch
import app.ui2.safeApiCall
import kotlinx.coroutines.launch

fun WishListViewModel.getUserProfile(userId: String, bearerToken: String) {
    viewModelScope.launch {
        profileResult.value = safeApiCall(
            ProductListUserProfileFetch(repository, userId, bearerToken)::fetch
        )
    }
}
