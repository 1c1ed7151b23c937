/*
 * Publishes the repository's auth cookies result on authCookiesResult, then resets the field to
 * null.
 */
package app.viewmodel

suspend fun AuthCookiesCoroutine(viewModel: LoginViewModel, authToken: String, userId: String) {
    viewModel.authCookiesResult.value = viewModel.repository.getAuthCookies(authToken, userId)
    // Clear after processing
    viewModel.authCookiesResult.value = null
}
