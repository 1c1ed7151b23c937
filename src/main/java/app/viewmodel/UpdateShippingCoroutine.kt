/*
 * Sends updated shipping details for a user and stores the repository's response in userProfile.
 */
package app.viewmodel

suspend fun UpdateShippingCoroutine(viewModel: ShippingViewModel, userId: String, authToken: String, shippingDetails: HashMap<String, Any>) {
    viewModel.userProfile.value = viewModel.repository.updateUserShipping(userId, authToken, shippingDetails)
}
