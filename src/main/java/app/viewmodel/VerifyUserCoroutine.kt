/*
 * Checks a username for password reset through safeApiCall, publishes the result in
 * verifyUserResult, then clears it to null.
 */
package app.viewmodel

import app.repository.UserVerifyCall
import app.ui2.BaseRepository

class VerifyUserCoroutine(
    private val viewModel: LoginViewModel,
    private val url: String,
    private val username: String
) {
    suspend operator fun invoke() {
        viewModel.verifyUserResult.value = BaseRepository.safeApiCall { UserVerifyCall(viewModel.repository, url, username)() }
        // Observers that attach later receive null instead of the earlier result.
        viewModel.verifyUserResult.value = null
    }
}
