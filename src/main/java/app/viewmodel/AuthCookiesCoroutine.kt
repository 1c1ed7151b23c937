package app.viewmodel

/**
 * Observers active now receive the cookies result, then null; a later observer only sees null.
 */
private suspend fun AuthCookiesCoroutine(viewModel: LoginViewModel, authToken: String, userId: String) {
    viewModel.authCookiesResult.value = viewModel.repository.getAuthCookies(authToken, userId)
    // Clear after processing
    viewModel.authCookiesResult.value = null
}
