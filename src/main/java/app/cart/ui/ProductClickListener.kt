/*
 * Casts owner and item by actionType, then opens a dashboard product or raises the quantity on the
 * product detail screen. The quantity path hides the keyboard, reads manage_stock from the view
 * model and takes one of three branches: stock-capped, uncapped but based on the cart's stored
 * quantity, or a plain increment of the typed value. A branch that proceeds writes the new count
 * to the input field and scrollOffset and passes a quantity to updateCartQuantity.
 */
package app.cart.ui

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.databinding.MainScreenBinding
import app.ui.DashboardFragment
import app.ui.ProductDetailFragment
import app.viewmodel.ProductDetailsViewModel2
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.asyncDashboard.DashboardDataItem
import com.obdaria.moviesmafia.network.models.asyncDashboard.Value
import com.obdaria.moviesmafia.network.models.cart.CartProductItem

/**
 * actionType picks the owner/item pair: 0 products adapter, 1 dashboard item,
 * 2 dashboard product, anything else increases the quantity on the product detail screen.
 */
class ProductClickListener<T>(
    val actionType: Int,
    val owner: Any,
    val item: T
) : View.OnClickListener {

    /**
     * Casts are unchecked, so an actionType that does not match owner or item throws
     * ClassCastException.
     */
    override fun onClick(view: View) {
        when (actionType) {
            0 -> {
                val (adapter, value) = owner as ProductListAdapter2 to item as Product
                throw NullPointerException()
            }
            1 -> {
                val fragment = owner as DashboardFragment
                val item = item as DashboardDataItem
                // Opens the first entry of value; a null list throws from !! and an empty one
                // throws IndexOutOfBoundsException.
                fragment.openProduct(item.value!![0], "")
            }
            2 -> {
                val fragment = owner as DashboardFragment
                val item = item as Value
                fragment.openProduct(item, "")
            }
            else -> {
                val fragment = owner as ProductDetailFragment
                val item = item as Value
                incrementQuantity(fragment, item)
            }
        }
    }

    private fun incrementQuantity(fragment: ProductDetailFragment, item: Value) {

        // Hiding the keyboard needs both a view and an attached activity; without either, this
        // step is skipped and the increment still runs.
        val view = fragment.view
        if (view != null) {
            fragment.activity?.let { activity ->
                val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }

        val productClass = (fragment.viewModel as ProductDetailsViewModel2).product
        // as? gives null for a non-Boolean manage_stock, so true is capped by stock, false is
        // uncapped, and null falls through to the plain increment at the end.
        val manageStockBool = productClass.manage_stock as? Boolean

        if (manageStockBool == true) {
            // The shared ApiData instance is created on demand before the cart is read.
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }

            ApiData.instance!!.let { apiData ->
                val requireContext = fragment.requireContext()
                val cartProducts = ApiData.getCartProducts(requireContext)

                ArrayList<CartProductItem>().apply {
                    // Non-simple products match cart rows by variationId against the product id as
                    // text; simple ones match by id.
                    val predicate: (CartProductItem) -> Boolean = if (item.type != "simple") {
                        { it.variationId == productClass.id.toString() }
                    } else {
                        { it.id == productClass.id }
                    }
                    cartProducts.forEach {
                        if (predicate(it)) {
                            add(it)
                        }
                    }
                }.let { filteredList ->
                    val quantToManualEnter = if (filteredList.isNotEmpty()) {
                        filteredList.first().quantity.toInt()
                    } else {
                        fragment.scrollOffset
                    }

                    val obj3 = (fragment.binding as MainScreenBinding).inputField.text.toString()
                    // An empty field counts as 0; non-integer text makes toInt throw
                    // NumberFormatException.
                    val parsedQuantity = if (obj3.length > 0) obj3.toInt() else 0
                    // A missing stock quantity becomes 0, so with a non-negative cart quantity the
                    // check below fails.
                    val quantYouCanAdd = productClass.stock_quantity ?: 0

                    // Example: cart 4 and stock 5 gives 5 <= 5 and proceeds; cart 5 fails, and
                    // nothing changes before the return.
                    if (quantToManualEnter + 1 <= quantYouCanAdd) {
                        (fragment.binding as MainScreenBinding).inputField.setText(
                            (parsedQuantity + 1).toString()
                        )
                        val newQuantity = parsedQuantity + 1
                        fragment.scrollOffset = newQuantity

                        // Sends field + 1 when it exceeds the cart quantity, else cart + 1: field
                        // "2" with cart 4 shows 3 in the field but sends 5.
                        if (quantToManualEnter < newQuantity) {
                            fragment.updateCartQuantity(item, newQuantity)
                        } else {
                            fragment.updateCartQuantity(item, quantToManualEnter + 1)
                        }
                    }
                    // This return leaves incrementQuantity from inside the inline lets, so a true
                    // flag never reaches the branches below.
                    return
                }
            }
        }

        // Only false reaches here: there is no stock check, the field advances from its own value
        // and the cart from the cart quantity, so field "2" with cart 4 shows 3 and sends 5.
        if (manageStockBool != null) {
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }

            ApiData.instance!!.let { apiData ->
                val requireContext = fragment.requireContext()
                val cartProducts = ApiData.getCartProducts(requireContext)

                ArrayList<CartProductItem>().apply {
                    val predicate: (CartProductItem) -> Boolean = if (item.type != "simple") {
                        { it.variationId == productClass.id.toString() }
                    } else {
                        { it.id == productClass.id }
                    }
                    cartProducts.forEach {
                        if (predicate(it)) {
                            add(it)
                        }
                    }
                }.let { filteredList ->
                    val quantToManualEnter = if (filteredList.isNotEmpty()) {
                        filteredList.first().quantity.toInt()
                    } else {
                        fragment.scrollOffset
                    }

                    val obj3 = (fragment.binding as MainScreenBinding).inputField.text.toString()
                    val parsedQuantity = if (obj3.isNotEmpty()) obj3.toInt() else 0

                    (fragment.binding as MainScreenBinding).inputField.setText(
                        (parsedQuantity + 1).toString()
                    )
                    fragment.scrollOffset = parsedQuantity + 1
                    fragment.updateCartQuantity(item, quantToManualEnter + 1)
                    return
                }
            }
        }

        // For a null or non-Boolean flag, the typed value plus one goes to the field, scrollOffset
        // and cart alike; an empty field sends 1.
        val obj4 = (fragment.binding as MainScreenBinding).inputField.text.toString()
        val parsedQuantity = if (obj4.isNotEmpty()) obj4.toInt() else 0

        (fragment.binding as MainScreenBinding).inputField.setText(
            (parsedQuantity + 1).toString()
        )
        fragment.scrollOffset = parsedQuantity + 1
        fragment.updateCartQuantity(item, parsedQuantity + 1)
    }
}
