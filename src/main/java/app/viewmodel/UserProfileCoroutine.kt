/*
 * Publishes the fetched user profile on userProfileResult, then resets the field to null.
 */
package app.viewmodel

suspend fun UserProfileCoroutine(viewModel: LoginViewModel, authToken: String, userId: String) {
    viewModel.userProfileResult.value = viewModel.repository.getUserProfile(authToken, userId)
    // Clear after processing
    viewModel.userProfileResult.value = null
}
