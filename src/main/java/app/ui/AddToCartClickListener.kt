/*
 * Handles a tap on the product page's add-to-cart button, but acts only when the listener was
 * built with isVariation true. While the fragment is refreshing and the view model reports
 * attributes, it first checks the attribute selection through the fragment's view model. External
 * products with a URL are sent to a web view. Every other case runs a stock check against the cart
 * before calling the fragment's addProductToCart. Each add first sets the fragment's scrollOffset
 * to 1 and its quantity field to "1", state that QuantityEditorActionListener later reads.
 * Refusals play the error animation on the add button, and an incomplete selection also shows a
 * toast.
 */
package app.ui

import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.asyncDashboard.Value
import com.obdaria.moviesmafia.network.models.cart.CartProductItem
import app.utils.ToastUtils
import app.viewmodel.ProductDetailsViewModel2
import ui.WebViewFragment

/**
 * The fragment's viewModel is cast to ProductDetailsViewModel2 at every use, so a view model of
 * any other type makes the click throw ClassCastException. details supplies the type compared with
 * "simple" and is the item passed on the unmanaged-stock adds.
 */
@Suppress("DEPRECATION")
class AddToCartClickListener(
    private val isVariation: Boolean,
    private val fragment: ProductDetailFragment,
    private val details: Value
) : View.OnClickListener {
    /**
     * With isVariation false the click does nothing at all. Otherwise it ends in one of three
     * outcomes: add to cart, open an external URL, or refuse with the error animation.
     */
    override fun onClick(v: View?) {
        if (isVariation) {
            var isAllSelected = true
            val selectionInfo: Triple<Boolean, String, ArrayList<Pair<String, String>>>
            val variationAttributes =
                (fragment.viewModel as ProductDetailsViewModel2).getVariationAttributes()
            // Selection is validated only when isRefreshing is true and the view model reports
            // variation attributes. In any other state the click skips validation and goes
            // straight to the external-URL and stock handling below.
            if (fragment.isRefreshing && variationAttributes.isNotEmpty()) {
                selectionInfo =
                    (fragment.viewModel as ProductDetailsViewModel2).checkAttributeSelection(
                        fragment.requireContext()
                    )
                // The triple's first value says whether every attribute is chosen. Its second
                // value is text appended to the toast when the selection is incomplete.
                isAllSelected = selectionInfo.first
                if (isAllSelected) {
                    // manage_stock is tested with is Boolean. Only the Boolean true enables the
                    // cart-versus-stock limit; false or a non-Boolean value adds without
                    // consulting the cart.
                    if ((fragment.viewModel as ProductDetailsViewModel2).product.manage_stock is Boolean) {
                        if ((fragment.viewModel as ProductDetailsViewModel2).product.manage_stock as Boolean) {
                            // Creates the ApiData singleton on first use before the cart is read.
                            if (ApiData.instance == null) ApiData.instance = ApiData()
                            val cartList = ApiData.getCartProducts(fragment.requireContext())
                            var cart: ArrayList<CartProductItem> = ArrayList<CartProductItem>()
                            // Variations are matched by variation id, simple products by product id
                            if (details.type != "simple") {
                                for (data in cartList) {
                                    if (data.variationId == (fragment.viewModel as ProductDetailsViewModel2).product.id.toString()) cart.add(
                                        data
                                    )
                                }
                            } else {
                                for (data in cartList) {
                                    if (data.id == (fragment.viewModel as ProductDetailsViewModel2).product.id) cart.add(
                                        data
                                    )
                                }
                            }
                            // Only the first matching cart entry is counted; any further entries
                            // with the same id are ignored.
                            val cartProduct: CartProductItem? =
                                if (cart.isNotEmpty()) cart.first() else null


                            // No match, or a null quantity, gives 0. Example: stock_quantity 3
                            // with 2 in the cart passes and adds, while 3 in the cart fails. A
                            // null stock_quantity counts as 0, so the test always fails and
                            // nothing is added.
                            val cartQuantity = cartProduct?.quantity?.toInt() ?: 0
                            // Only add more while the cart holds less than the available stock
                            if (cartQuantity < ((fragment.viewModel as ProductDetailsViewModel2).product.stock_quantity ?: 0)) {
                                // Resetting scrollOffset to 1 and the field to "1" before adding
                                // keeps the quantity editor in step, because
                                // QuantityEditorActionListener subtracts scrollOffset from the
                                // cart when the field is later cleared.
                                fragment.scrollOffset = 1

                                fragment.binding
                                    .inputField.setText(
                                        "1"
                                    )
                                // The stock-managed path passes the view model's product, whereas
                                // the unmanaged paths below pass details.
                                fragment.addProductToCart(
                                    (fragment.viewModel as ProductDetailsViewModel2).product
                                )
                            } else {
                                // Out of stock: only the error animation plays, with no toast, and
                                // the cart and the field stay unchanged.
                                val animation = AnimationUtils.loadAnimation(
                                    fragment.requireContext(),
                                    R.anim.error_animation
                                )
                                fragment.binding
                                    .btnAddCart.startAnimation(
                                        animation
                                    )
                            }
                        } else {
                            fragment.scrollOffset = 1

                            fragment.binding
                                .inputField.setText(
                                    "1"
                                )
                            // Stock is not tracked, so the item is added with no cart lookup.
                            fragment.addProductToCart(details)
                        }
                    } else {
                        fragment.scrollOffset = 1

                        fragment.binding
                            .inputField.setText(
                                "1"
                            )
                        fragment.addProductToCart(details)
                    }
                } else {
                    // Incomplete selection: nothing is added.
                    val animation = AnimationUtils.loadAnimation(
                        fragment.requireContext(),
                        R.anim.error_animation
                    )
                    fragment.binding
                        .btnAddCart.startAnimation(
                            animation
                        )
                    // An empty second value shows the generic all-attributes message; otherwise
                    // the variation-data message is shown, followed by that text.
                    ToastUtils.makeText(
                        fragment.requireContext(),
                        if (selectionInfo.second.isEmpty()) fragment.getString(R.string.all_attributes_error) else fragment.getString(
                            R.string.variation_data_empty
                        ) + selectionInfo.second
                    ).show()
                }
            } else {
                // Reached when the selection was not validated. External products are detected by
                // product.type, while the cart matching below uses details.type.
                if ((fragment.viewModel as ProductDetailsViewModel2).product.type == "external") {
                    if ((fragment.viewModel as ProductDetailsViewModel2).product.external_url.length > 0) {
                        // The URL is handed to WebViewFragment under the "url" argument key and
                        // shown through the fragment instead of adding to the cart.
                        val webViewFragment = WebViewFragment()
                        val bundle = Bundle()
                        bundle.putString(
                            "url",
                            (fragment.viewModel as ProductDetailsViewModel2).product.external_url
                        )
                        webViewFragment.arguments = bundle
                        fragment.showFragment(webViewFragment)
                    } else {
                        // An external product with an empty URL falls back to the same stock
                        // handling as an ordinary product.
                        if ((fragment?.viewModel as ProductDetailsViewModel2).product.manage_stock is Boolean) {
                            if ((fragment?.viewModel as ProductDetailsViewModel2).product.manage_stock as Boolean) {
                                if (ApiData.instance == null) ApiData.instance = ApiData()
                                val cartList = ApiData.getCartProducts(fragment.requireContext())
                                var cart: ArrayList<CartProductItem> = ArrayList<CartProductItem>()
                                // Same cart lookup and stock cap as the selection-validated path
                                // above.
                                if (details.type != "simple") {
                                    for (data in cartList) {
                                        if (data.variationId == (fragment!!.viewModel as ProductDetailsViewModel2).product.id.toString()) cart.add(
                                            data
                                        )
                                    }
                                } else {
                                    for (data in cartList) {
                                        if (data.id == (fragment!!.viewModel as ProductDetailsViewModel2).product.id) cart.add(
                                            data
                                        )
                                    }
                                }
                                val cartProduct: CartProductItem? =
                                    if (cart.isNotEmpty()) cart.first() else null


                                val cartQuantity = cartProduct?.quantity?.toInt() ?: 0
                                if (cartQuantity < ((fragment?.viewModel as ProductDetailsViewModel2).product.stock_quantity ?: 0)) {
                                    fragment?.scrollOffset = 1

                                    fragment.binding
                                        .inputField.setText(
                                            "1"
                                        )
                                    fragment?.addProductToCart(
                                        (fragment?.viewModel as ProductDetailsViewModel2).product
                                    )
                                } else {
                                    val animation = AnimationUtils.loadAnimation(
                                        fragment!!.requireContext(),
                                        R.anim.error_animation
                                    )
                                    fragment.binding
                                        .btnAddCart.startAnimation(
                                            animation
                                        )
                                }
                            } else {
                                fragment?.scrollOffset = 1

                                fragment.binding
                                    .inputField.setText(
                                        "1"
                                    )
                                fragment?.addProductToCart(details)
                            }
                        } else {
                            fragment?.scrollOffset = 1

                            fragment.binding
                                .inputField.setText(
                                    "1"
                                )
                            fragment?.addProductToCart(details)
                        }
                    }
                } else {
                    // Non-external products get identical stock handling, again comparing the
                    // first matching cart quantity with stock_quantity.
                    if ((fragment?.viewModel as ProductDetailsViewModel2).product.manage_stock is Boolean) {
                        if ((fragment?.viewModel as ProductDetailsViewModel2).product.manage_stock as Boolean) {
                            if (ApiData.instance == null) ApiData.instance = ApiData()
                            val cartList = ApiData.getCartProducts(fragment.requireContext())
                            var cart: ArrayList<CartProductItem> = ArrayList<CartProductItem>()
                            if (details.type != "simple") {
                                for (data in cartList) {
                                    if (data.variationId == (fragment!!.viewModel as ProductDetailsViewModel2).product.id.toString()) cart.add(
                                        data
                                    )
                                }
                            } else {
                                for (data in cartList) {
                                    if (data.id == (fragment!!.viewModel as ProductDetailsViewModel2).product.id) cart.add(
                                        data
                                    )
                                }
                            }
                            val cartProduct: CartProductItem? =
                                if (cart.isNotEmpty()) cart.first() else null


                            val cartQuantity = cartProduct?.quantity?.toInt() ?: 0
                            if (cartQuantity < ((fragment?.viewModel as ProductDetailsViewModel2).product.stock_quantity
                                    ?: 0)
                            ) {
                                fragment?.scrollOffset = 1

                                fragment.binding
                                    .inputField.setText(
                                        "1"
                                    )
                                fragment?.addProductToCart(
                                    (fragment?.viewModel as ProductDetailsViewModel2).product
                                )
                            } else {
                                val animation = AnimationUtils.loadAnimation(
                                    fragment!!.requireContext(),
                                    R.anim.error_animation
                                )
                                fragment.binding
                                    .btnAddCart.startAnimation(
                                        animation
                                    )
                            }
                        } else {
                            fragment?.scrollOffset = 1

                            fragment.binding
                                .inputField.setText(
                                    "1"
                                )
                            fragment?.addProductToCart(details)
                        }
                    } else {
                        fragment?.scrollOffset = 1

                        fragment.binding
                            .inputField.setText(
                                "1"
                            )
                        fragment?.addProductToCart(details)
                    }
                }
            }
        }
    }
}
