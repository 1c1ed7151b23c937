/*
 * Sends the token, the old password and the passwordParams map to the repository and stores the
 * outcome in changePasswordResult.
 */
package app.viewmodel

class PasswordChange(
    private val viewModel: ProfileViewModel,
    private val token: String,
    private val oldPassword: String,
    private val passwordParams: HashMap<String, String>
) {
    suspend fun run() {
        viewModel.changePasswordResult.value = viewModel.repository.changeUserPassword(
            token, oldPassword,
            passwordParams
        )
    }

}
