/*
 * Loads a user profile through the payments repository and posts the outcome to
 * PaymentsViewModel's userProfile LiveData.
 */
package app.viewmodel

import app.repository.PaymentsUserProfileCall

class PaymentsUserProfileLoader(
    private val userId: String,
    private val token: String,
    private val viewModel: PaymentsViewModel
) {
    suspend operator fun invoke() {
        // Active observers receive this value at assignment, so the clear below only runs when
        // some exist; otherwise the value stays for a later observer.
        viewModel.userProfile.value =
            viewModel.repository.safeApiCall(
                PaymentsUserProfileCall(
                    userId = userId,
                    token = token,
                    repository = viewModel.repository
                )
            )
        // Clear the result once it has been delivered
        if (viewModel.userProfile.hasActiveObservers()) viewModel.userProfile.value = null
    }
}
