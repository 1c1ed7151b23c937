/*
 * Runs the login call through the repository's safeApiCall and publishes the outcome on
 * loginResult.
 */
package app.viewmodel

suspend fun PerformLoginCoroutine(viewModel: LoginViewModel, email: String, loginParams: HashMap<String, String>) {
    viewModel.loginResult.value = viewModel.repository.safeApiCall { viewModel.repository.userLogin(email, loginParams) }
}
