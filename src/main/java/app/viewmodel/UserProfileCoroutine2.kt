/*
 * Loads the user profile for userId from url through safeApiCall and publishes the Resource,
 * whatever its outcome, in userProfileResult.
 */
package app.viewmodel

import app.repository.UserProfileCall2
import app.ui2.BaseRepository

class UserProfileCoroutine2(
    private val viewModel: ProductDetailsViewModel2,
    private val url: String,
    private val userId: String
) {
    suspend operator fun invoke() {
        viewModel.userProfileResult.value = BaseRepository.safeApiCall {UserProfileCall2(viewModel.repository, url, userId)() }
    }
}
