/*
 * Asks the repository to delete the user and stores the result in secondaryProfile; the call
 * passes userId before email, unlike the constructor's order.
 */
package app.viewmodel

class UserDeletion(private val viewModel: ProfileViewModel,
                   private val token: String,
                   private val email: String,
                   private val userId: String) {
    suspend fun run() {
        viewModel.secondaryProfile.value = viewModel.repository.deleteUser(
            token,
            userId,
            email,
        )
    }

}
