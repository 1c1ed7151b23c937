/*
 * Verifies cart items with the given auth token and publishes the repository's result on
 * cartVerification.
 */
package app.viewmodel

import com.obdaria.moviesmafia.network.models.cart.VerifyCartItems

suspend fun VerifyCartItemsCoroutine(viewModel: CartViewModel2, cartItems: VerifyCartItems, authToken: String) {
    viewModel.cartVerification.value = viewModel.repository.verifyCartItems(cartItems, authToken)
}
