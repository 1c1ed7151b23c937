/*
 * Applies a quantity typed into the product page's quantity field when the keyboard's Done action
 * fires. It reads the current cart quantity from ApiData first. An empty field reduces the cart by
 * the fragment's scrollOffset. Any other text is parsed and set as the cart quantity, capped at
 * stock_quantity when manage_stock is the Boolean true. Each path keeps the field text,
 * scrollOffset and the visibility of the add button versus the cart-count row in step.
 */
package app.ui

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.ApiData
import app.utils.ToastUtils

class QuantityEditorActionListener(
    private val fragment: ProductDetailFragment
): TextView.OnEditorActionListener{
    override fun onEditorAction(
        v: TextView?,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        // Other editor actions fall through untouched.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (ApiData.instance == null) ApiData.instance = ApiData()
            // oldQuantity is used only by the empty-field branch.
            val oldQuantity =
                ApiData.getQuantityOfProductInCart(
                    fragment.viewModel.product.id,
                    fragment.requireContext()
                )
            // An empty field is treated as 0, and the cart is reduced by the last offset unless
            // that would go below zero.
            if (fragment.binding
                    .inputField.getText().toString().length == 0
            ) {
                fragment.binding
                    .inputField.setText(
                        "0"
                    )
                // For example, with 5 in the cart and an offset of 2 the cart becomes 3; with 2
                // and 2 the cart becomes 0.
                if (oldQuantity - fragment.scrollOffset >= 0) {
                    fragment.updateCartQuantity(
                        fragment.viewModel.product,
                        oldQuantity - fragment.scrollOffset
                    )
                }
                // Example: an earlier entry of 4 left scrollOffset at 4 and 4 in the cart, so
                // clearing the field sets the cart to 0. When the subtraction would go negative,
                // the cart is left as is, but the offset is still reset and the count row hidden.
                fragment.scrollOffset = 0

                fragment.binding
                    .btnAddCart.visibility =
                    View.VISIBLE
                fragment.binding
                    .rlCartCount.visibility = View.GONE
            } else {
                var newQuantity: Int
                try {
                    // toInt throws for non-digit text and for values outside the Int range, such
                    // as 99999999999. A null stock_quantity then gives 1, and a stock of 0 leads
                    // into the zero branch.
                    newQuantity =
                        fragment
                            .binding
                            .inputField.text.toString()
                            .toInt()
                } catch (e: Exception) {
                    // Unparsable input falls back to the stock quantity
                    newQuantity = fragment.viewModel.product
                        .stock_quantity ?: 1
                }
                // A negative number only shows the toast; the field, scrollOffset and cart are
                // left as they were.
                if (newQuantity < 0) {
                    ToastUtils.makeText(
                        fragment.requireContext(),
                        fragment.getString(R.string.invalid_product_quantity)
                    )
                        .show()
                } else if (newQuantity == 0) {
                    fragment.scrollOffset = 0

                    fragment.binding
                        .inputField.setText(
                            "0"
                        )

                    fragment.binding
                        .btnAddCart.visibility =
                        View.VISIBLE
                    fragment.binding
                        .rlCartCount.visibility = View.GONE

                    // Quantity 0 sets the cart quantity to 0 while the count controls are
                    // hidden.
                    fragment.updateCartQuantity(
                        fragment.viewModel.product,
                        0
                    )
                } else if (fragment.viewModel.product.manage_stock is Boolean) {
                    // Only the Boolean true applies the cap; false or a non-Boolean value accepts
                    // any positive quantity unchanged.
                    if (fragment.viewModel.product.manage_stock as Boolean) {
                        val maxStock =
                            fragment.viewModel.product.stock_quantity
                                ?: 0
                        // Quantities up to the stock are kept; larger ones are clamped to the
                        // stock.
                        if (newQuantity <= maxStock) {

                            fragment.binding
                                .inputField.setText(
                                    newQuantity.toString()
                                )
                            // scrollOffset records the quantity just written, so a later empty
                            // entry subtracts exactly this amount.
                            fragment.scrollOffset = newQuantity
                            fragment.updateCartQuantity(
                                fragment.viewModel.product,
                                fragment.scrollOffset
                            )
                        } else {
                            // Clamp the quantity to the available stock
                            fragment.scrollOffset = maxStock
                            fragment.binding
                                .inputField.setText(
                                    fragment.scrollOffset.toString()
                                )
                            // Example: stock 5 and input 8 set the field and the cart to 5. A null
                            // or zero stock gives a cap of 0: the field shows 0 and the add button
                            // returns, but the cart quantity is not updated.
                            if (fragment.scrollOffset == 0) {
                                fragment.binding
                                    .btnAddCart.visibility =
                                    View.VISIBLE
                                fragment.binding
                                    .rlCartCount.visibility = View.GONE
                            } else fragment.updateCartQuantity(
                                fragment.viewModel.product,
                                maxStock
                            )
                        }
                    } else {

                        // Stock is not tracked, so the typed quantity is applied unchanged.
                        fragment.binding
                            .inputField.setText(
                                newQuantity.toString()
                            )
                        fragment.scrollOffset = newQuantity
                        fragment.updateCartQuantity(
                            fragment.viewModel.product,
                            fragment.scrollOffset
                        )
                    }
                } else {

                    fragment.binding
                        .inputField.setText(
                            newQuantity.toString()
                        )
                    fragment.scrollOffset = newQuantity
                    fragment.updateCartQuantity(
                        fragment.viewModel.product,
                        fragment.scrollOffset
                    )
                }
            }
        }
        // Returns false on every path, so the action is reported as not consumed and its default
        // handling still runs.
        return false
    }
}
