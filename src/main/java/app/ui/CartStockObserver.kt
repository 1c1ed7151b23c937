/*
 * Reacts to a cart verification result by removing stored cart items that the server reports as
 * out of stock. Error and other states do nothing.
 */
package app.ui

import androidx.lifecycle.Observer
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.cart.VerifyCartItemsResponse
import app.network.Resource

class CartStockObserver(private val fragment: CartFragment) : Observer<Resource<*>> {
    override fun onChanged(value: Resource<*>) {
        when (value) {
            is Resource.Success -> {
                // Makes sure ApiData.instance exists before the stored cart products are read.
                if (ApiData.instance == null) {
                    ApiData.instance = ApiData()
                }
                val cartProductsItems = ApiData.getCartProducts(fragment.requireContext())
                val lineItems = (value.data as VerifyCartItemsResponse).line_items
                lineItems?.forEach {
                    // Stock quantity is parsed through its string form. A missing or unparsable
                    // value counts as 0.0, and "3" gives 3.0.
                    val stockQty = it.stock_quantity?.toString()?.toDoubleOrNull() ?: 0.0
                    val stockStatus = it.stock_status ?: ""
                    // Both conditions must hold. A quantity of 0 with any status other than
                    // exactly "outofstock" keeps the item.
                    if (stockQty < 1 && stockStatus == "outofstock") {
                        // Matches by comparing the cart item's id as a string with product_id.
                        // indexOfFirst yields -1 when nothing matches.
                        val idx = cartProductsItems.indexOfFirst { cartItem ->
                            cartItem.id.toString() == it.product_id
                        }
                        fragment.removeCartItem(idx)
                    }
                }
            }

            is Resource.Error -> {}

            else -> {}
        }
    }
}
