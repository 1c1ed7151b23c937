/*
 * Handles the increment button of a cart row. It reads the quantity shown in the row and adds one.
 * Only when ApiData.updateCartQuantity reports success does it write the new value back, refresh
 * the price through CartAdapter.updatePrices and call the adapter's onQuantityChanged. Items
 * without an original product are always incremented, and items sold individually are never
 * changed. Other items are capped by stock only when manage_stock is the Boolean true.
 */
package app.adapters

import android.view.View

import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.cart.CartProductItem

class CartQuantityClickListener internal constructor(
    private val item: CartProductItem, private val holder: CartAdapter.CartViewHolder,
    private val adapter: CartAdapter, private val position: Int
) :
    View.OnClickListener {
    override fun onClick(v: View) {
        if (item.originalProduct != null) {
            if (!item.originalProduct!!.sold_individually) {
                // The current quantity comes from the row's text, so a non-integer value there
                // throws NumberFormatException.
                var itemQuantity = holder.quantity.text.toString().toInt()
                // The stock cap applies only when manage_stock is a Boolean and true; false, null
                // or any other type falls through to the uncapped branch.
                if (item.value != null && item.value?.manage_stock is Boolean &&
                    (item.value?.manage_stock as Boolean?)!!
                ) {
                    // A missing stock quantity becomes -1, which blocks the increment entirely.
                    // With 4 in stock and 4 shown, 4 < 4 fails and nothing happens; with 3 shown,
                    // the quantity goes to 4.
                    val quantity = item.value?.stock_quantity ?: -1
                    if (quantity != -1 && itemQuantity < quantity) {
                        itemQuantity++
                        ApiData.getInstance()
                        // The view and callback change only after the stored cart accepts the new
                        // quantity, so a false result leaves the row as it was.
                        if (ApiData.updateCartQuantity(
                                adapter.context, item.id, Integer.toString(itemQuantity)
                            )
                        ) {
                            holder.quantity.text = Integer.toString(itemQuantity)
                            holder.quantity.text.toString().toFloat()
                            adapter.updatePrices(item, holder)
                            adapter.onQuantityChanged(
                                item, false, position, itemQuantity
                            )
                        }
                    }
                } else {
                    itemQuantity++
                    ApiData.getInstance()
                    if (ApiData.updateCartQuantity(
                            adapter.context,
                            item.id, Integer.toString(itemQuantity)
                        )
                    ) {
                        holder.quantity.text = Integer.toString(itemQuantity)
                        holder.quantity.text.toString().toFloat()
                        adapter.updatePrices(item, holder)
                        adapter.onQuantityChanged(
                            item, false, position, itemQuantity
                        )
                    }
                }
            }
        } else {
            // With no original product there is no sold-individually or stock check, so the
            // quantity is raised without a cap.
            var itemQuantity = holder.quantity.text.toString().toInt()
            itemQuantity++
            ApiData.getInstance()
            if (ApiData.updateCartQuantity(
                    adapter.context, item.id,
                    Integer.toString(itemQuantity)
                )
            ) {
                holder.quantity.text = Integer.toString(itemQuantity)
                holder.quantity.text.toString().toFloat()
                adapter.updatePrices(item, holder)
                adapter.onQuantityChanged(
                    item, false, position, itemQuantity
                )
            }
        }
    }
}
