/*
 * Sends the registration through safeApiCall with the given token, email and password, and
 * publishes the Resource, success or failure, in registerResult.
 */
package app.viewmodel

import app.repository.RegisterUserCall2
import app.ui2.BaseRepository

class RegisterUserCoroutine(
    private val viewModel: LoginViewModel,
    private val token: String,
    private val email: String,
    private val password: String
) {
    suspend operator fun invoke() {
        viewModel.registerResult.value = BaseRepository.safeApiCall {
            RegisterUserCall2(viewModel.repository, token, email, password)()
        }
    }
}
