/*
 * Fetches custom API data for a product and stores the safeApiCall result.
 */
package app.viewmodel

import app.ui2.safeApiCall

suspend fun DetailsViewModel.getCustomApiDetailsCoroutine(productId: String) {
    postItemLiveData.value = safeApiCall {
        repository.getCustomApiData(productId)
    }
}
