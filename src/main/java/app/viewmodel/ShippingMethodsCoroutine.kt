/*
 * Requests shipping methods for the given auth token and shipping model through safeApiCall, then
 * publishes the result on shippingMethods.
 */
package app.viewmodel

import com.obdaria.moviesmafia.network.models.shipping.ShippingMethodModel

suspend fun ShippingMethodsCoroutine(viewModel: ShippingViewModel, authToken : String, shippingMethod: ShippingMethodModel) {
    viewModel.shippingMethods.value = viewModel.repository.safeApiCall { viewModel.repository.getShippingMethods(authToken, shippingMethod) }
}
