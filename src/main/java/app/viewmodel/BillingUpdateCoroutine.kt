/*
 * Updates a customer's billing details through UpdateBillingDetailsSuspend and stores the result
 * of BaseRepository.safeApiCall in the view model's userProfile.
 */
package app.viewmodel

import app.repository.UpdateBillingDetailsSuspend
import app.ui2.BaseRepository

internal suspend fun UserProfileViewModel.updateBillingDetails(customerId: String, billing: String, params: HashMap<String, Any?>) {
    userProfile.value = BaseRepository.safeApiCall(
        apiCall = {
            UpdateBillingDetailsSuspend(repository, customerId, billing, params).execute()
        }
    )
}
