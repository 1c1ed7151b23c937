/*
 * Lowers a cart line's quantity by one when its minus control is clicked, reading the current
 * count from the holder's quantity TextView. The new count goes through ApiData.updateCartQuantity
 * first. Only when that returns true are the text, the prices (via adapter.updatePrices) and the
 * adapter's onQuantityChanged callback updated. At a count of one, the click is forwarded to the
 * holder's delete view, so removal follows that view's own listener.
 */
package app.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obdaria.moviesmafia.network.ApiData;
import com.obdaria.moviesmafia.network.models.asyncDashboard.Value;
import com.obdaria.moviesmafia.network.models.cart.CartProductItem;

public final class CartDecrementClickListener implements View.OnClickListener {
    public final CartProductItem item;
    public final CartAdapter.CartViewHolder holder;
    public final CartAdapter adapter;
    public final int position;

    public CartDecrementClickListener(CartProductItem cartProductItem, CartAdapter.CartViewHolder cartViewHolder, CartAdapter cartAdapter, int position) {
        this.item = cartProductItem;
        this.holder = cartViewHolder;
        this.adapter = cartAdapter;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Value originalProduct = item.getOriginalProduct();
        View removeButton = holder.getDelete();
        TextView quantityText = holder.getQuantity();
        Context context = adapter.getContext();
        if (originalProduct != null) {
            Value originalProduct1 = item.getOriginalProduct();
            // products sold individually keep their quantity
            if (!originalProduct1.getSold_individually()) {
                // The count is parsed from the displayed text, so that text must hold a plain
                // integer. For example, "3" leads to a request for 2, while "1" takes the delete
                // branch.
                if (Integer.parseInt(quantityText.getText().toString()) > 1) {
                    int quantity = Integer.parseInt(quantityText.getText().toString()) - 1;
                    if (ApiData.instance == null) {
                        ApiData.instance = new ApiData();
                    }
                    // ApiData.instance is created lazily before the call. The view changes only
                    // after the update reports success, so a failed request leaves the shown count
                    // as it was.
                    if (ApiData.updateCartQuantity(context, item.getId(), String.valueOf(quantity))) {
                        quantityText.setText(String.valueOf(quantity));
                        Float.parseFloat(quantityText.getText().toString());
                        adapter.updatePrices(item, holder);
                        // Sends FALSE with the reduced quantity, unlike CartItemClickListener,
                        // which sends TRUE and 0 on the same callback.
                        adapter.getOnQuantityChanged().invoke(item, Boolean.FALSE, position, quantity);
                    }
                } else {
                    removeButton.performClick();
                }
            }
        } else if (Integer.parseInt(quantityText.getText().toString()) > 1) {
            int quantity = Integer.parseInt(quantityText.getText().toString()) - 1;
            if (ApiData.instance == null) {
                ApiData.instance = new ApiData();
            }
            if (ApiData.updateCartQuantity(context, item.getId(), String.valueOf(quantity))) {
                quantityText.setText(String.valueOf(quantity));
                Float.parseFloat(quantityText.getText().toString());
                adapter.updatePrices(item, holder);
                adapter.getOnQuantityChanged().invoke(item, Boolean.FALSE, position, quantity);
            }
        } else {
            removeButton.performClick();
        }
    }
}
