/*
 * Reports a click on a cart line to the adapter's onQuantityChanged callback with the item, TRUE,
 * the line's position and a quantity of 0. CartDecrementClickListener uses the same callback with
 * FALSE and the reduced count.
 */
package app.adapters;

import android.view.View;

import com.obdaria.moviesmafia.network.models.cart.CartProductItem;

public final class CartItemClickListener implements View.OnClickListener {
    public final CartAdapter adapter;
    public final CartProductItem item;
    public final int position;

    public CartItemClickListener(CartAdapter cartAdapter, CartProductItem cartProductItem, int position) {
        this.adapter = cartAdapter;
        this.item = cartProductItem;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Boolean flag = Boolean.TRUE;
        Integer itemPosition = position;
        Integer quantity = 0;
        adapter.getOnQuantityChanged().invoke(item, flag, itemPosition, quantity);
    }
}
