/*
 * Fetches page details for a user and product and stores the safeApiCall result in
 * pageDetailsLiveData.
 */
package app.viewmodel

import app.ui2.safeApiCall

suspend fun DetailsViewModel.getPageDetailsCoroutine(
    userId: String,
    userEmail: String,
    productId: String
) {
    pageDetailsLiveData.value = safeApiCall {
        repository.getPageDetails(userId, userEmail, productId)
    }
}
