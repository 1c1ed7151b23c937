/*
 * Loads a user profile through the address view model's repository and posts the outcome to that
 * view model's userProfile LiveData.
 */
package app.viewmodel

import app.repository.AddressUserProfileCall

class AddressUserProfileLoader(
    private val userId: String,
    private val token: String,
    private val viewModel: AddressViewModel
) {
    suspend operator fun invoke() {
        // Assigning value hands it to active observers at once, so the clear below only runs when
        // some exist; with none, the result waits for the next observer.
        viewModel.userProfile.value =
            viewModel.repository.safeApiCall(
                AddressUserProfileCall(
                    userId = userId,
                    token = token,
                    repository = viewModel.repository
                )
            )
        // Clear the result once it has been delivered
        if (viewModel.userProfile.hasActiveObservers()) viewModel.userProfile.value = null
    }
}
