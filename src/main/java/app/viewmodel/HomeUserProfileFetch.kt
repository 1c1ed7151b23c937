/*
 * Loads the user profile for a token and user id via safeApiCall and sets it on
 * HomeViewModel.userProfile; setting the value directly requires the main thread.
 */
package app.viewmodel

import app.repository.GetUserProfileSuspend
import app.ui2.safeApiCall

class HomeUserProfileFetch(
    private val viewModel: HomeViewModel,
    private val token: String,
    private val userId: String
) {
    suspend fun fetch() {
        viewModel.userProfile.value =
            safeApiCall(
                GetUserProfileSuspend(
                    viewModel.repository,
                    token,
                    userId
                )
            )
    }
}
