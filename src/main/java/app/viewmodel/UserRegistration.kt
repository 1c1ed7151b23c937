/*
 * Registers a user from userParams with the token and publishes the repository's result to
 * loginLiveData.
 */
package app.viewmodel

class UserRegistration(private val viewModel: AdditionalFieldViewModel, private val token: String, private val userParams: HashMap<String, Any>) {
    suspend fun run() {
        viewModel.loginLiveData.value = viewModel.repository.registerUser(token = token, userParams )
    }


}
