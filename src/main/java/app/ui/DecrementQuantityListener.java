/*
 * Minus-button handler for a product's cart row on the dashboard. It lowers the shown quantity by
 * one and sends the new count to the cart through the fragment. At zero it also hides the quantity
 * controls and shows the add-to-cart button again.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdaria.moviesmafia.network.models.asyncDashboard.Value;

public final class DecrementQuantityListener implements View.OnClickListener {
    public final TextView quantityText;
    public final DashboardFragment fragment;
    public final Value product;
    public final ImageView addToCart;
    public final ImageView addQuantity;
    public final ImageView deleteQuantity;

    public DecrementQuantityListener(ImageView addToCart, ImageView addQuantity, ImageView deleteQuantity, TextView quantityText, Value product, DashboardFragment fragment) {
        this.quantityText = quantityText;
        this.fragment = fragment;
        this.product = product;
        this.addToCart = addToCart;
        this.addQuantity = addQuantity;
        this.deleteQuantity = deleteQuantity;
    }
    @Override
    public final void onClick(View v) {
        // The count is parsed from the label, so the label must hold a plain integer or parseInt
        // throws.
        int quantity = Integer.parseInt(quantityText.getText().toString()) - 1;
        // For example, 3 becomes 2 and the label shows 2; a label already at 0 gives -1, which
        // matches neither branch and changes nothing.
        if (quantity > 0) {
            fragment.updateCartQuantity(product, quantity);
            quantityText.setText(String.valueOf(quantity));
        } else if (quantity == 0) {
            // Last item removed: swap the quantity controls back to the add-to-cart button
            quantityText.setVisibility(View.GONE);
            addToCart.setVisibility(View.VISIBLE);
            addQuantity.setVisibility(View.GONE);
            deleteQuantity.setVisibility(View.GONE);
            // The cart is still told about quantity 0, after the controls have been swapped.
            fragment.updateCartQuantity(product, quantity);
        }
    }
} // end class DecrementQuantityListener
