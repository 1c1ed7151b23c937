/*
 * Plus-button handler for a product's cart row on the dashboard. It raises the shown quantity by
 * one and sends it to the cart through the fragment. When the new count would exceed the product's
 * stock, the row plays an error animation and nothing is updated.
 */
package app.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdaria.moviesmafia.R;
import com.obdaria.moviesmafia.network.models.asyncDashboard.Value;

public final class IncrementQuantityListener implements View.OnClickListener {
    public final TextView quantityText;
    public final Value product;
    public final DashboardFragment fragment;
    public final RelativeLayout rowLayout;

    public IncrementQuantityListener(TextView quantityText, Value product, DashboardFragment fragment, RelativeLayout rowLayout) {
        this.quantityText = quantityText;
        this.product = product;
        this.fragment = fragment;
        this.rowLayout = rowLayout;
    }

    @Override
    public final void onClick(View v) {
        // The label must hold a plain integer; a label of "2" gives 3.
        int quantity = Integer.parseInt(quantityText.getText().toString()) + 1;
        Integer stockQuantity = product.getStock_quantity();
        // Unboxing needs stock_quantity to be non-null. With stock 3, a label of 2 gives 3, which
        // is stored and shown. A label of 3 gives 4 and only animates the row.
        if (quantity > stockQuantity.intValue()) {
            // Requested quantity exceeds stock: shake the row instead of updating
            Animation animation = AnimationUtils.loadAnimation(fragment.getContext(), R.anim.error_animation);
            rowLayout.startAnimation(animation);
        } else {
            fragment.updateCartQuantity(product, quantity);
            quantityText.setText(String.valueOf(quantity));
        }
    }
} // end class IncrementQuantityListener
