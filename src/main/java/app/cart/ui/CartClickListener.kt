package app.cart.ui

import android.view.View

/** Click listener of a product row's cart area; it captures nothing and only consumes the tap so it does not reach the row. */
class CartClickListener : View.OnClickListener {
    /**
     * The body is empty; setting this listener alone makes the view take the tap.
     */
    override fun onClick(view: View) {}
}
