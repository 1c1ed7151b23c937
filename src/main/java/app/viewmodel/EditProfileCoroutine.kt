/*
 * Runs the profile edit through safeApiCall and stores its result in userProfileLiveData.
 */
package app.viewmodel

import app.ui2.safeApiCall

suspend fun AdditionalFieldViewModel.editProfileCoroutine(
    userEmail: String,
    roleId: String,
    params: HashMap<String, Any>,
) {
    userProfileLiveData.value = safeApiCall {
        repository.editUserProfile(userEmail, roleId, params)
    }
}
