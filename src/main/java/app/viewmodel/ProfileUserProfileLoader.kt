/*
 * Loads a user profile through the profile repository and posts the outcome to ProfileViewModel's
 * userProfile LiveData.
 */
package app.viewmodel

import app.repository.ProfileUserProfileCall

class ProfileUserProfileLoader(
    private val userId: String,
    private val token: String,
    private val viewModel: ProfileViewModel
) {
    suspend operator fun invoke() {
        // Assignment delivers to active observers right away, so the clear below only runs when
        // some exist; without them the value is kept for the next observer.
        viewModel.userProfile.value =
            viewModel.repository.safeApiCall(
                ProfileUserProfileCall(
                    userId = userId,
                    token = token,
                    repository = viewModel.repository
                )
            )
        // Clear the result once it has been delivered
        if (viewModel.userProfile.hasActiveObservers()) viewModel.userProfile.value = null
    }
}
