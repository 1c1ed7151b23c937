/*
 * Sends a forgot-password request for an email through the repository and publishes the result.
 */
package app.viewmodel

import app.repository.ForgotPasswordSuspend

class ForgotPasswordLoader(
    val email: String,
    val baseUrl: String,
    val viewModel: ForgotPasswordViewModel
) {
    suspend operator fun invoke() {
        // Active observers get this value now, then always the null set below, so they must accept
        // null.
        viewModel.forgotPasswordResult.value =
            viewModel.repository.safeApiCall(
                ForgotPasswordSuspend(
                    repository = viewModel.repository,
                    baseUrl = baseUrl,
                    email = email
                )
            )
        // Clear the result once it has been delivered
        viewModel.forgotPasswordResult.value = null
    }
}
