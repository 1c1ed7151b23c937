/*
 * Click handler for a dashboard product's add-to-cart control. On a tap it hides the add icon and
 * shows a quantity stepper reading 1. It then tells the owning fragment that the product's
 * quantity is now 1. The views, product and fragment are fixed at construction, so one instance
 * serves one product row.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdaria.moviesmafia.network.models.asyncDashboard.Value;

import kotlin.jvm.internal.Intrinsics;

public final class AddToCartClickListener2 implements View.OnClickListener {
    public final ImageView addToCart;
    public final ImageView addQuantity;
    public final ImageView deleteQuantity;
    public final TextView quantityText;
    public final DashboardFragment fragment;
    public final Value product;

    public AddToCartClickListener2(ImageView imageView, ImageView imageView2, ImageView imageView3, TextView textView, Value value, DashboardFragment dashboardFragment) {
        this.addToCart = imageView;
        this.quantityText = textView;
        this.addQuantity = imageView2;
        this.deleteQuantity = imageView3;
        this.fragment = dashboardFragment;
        this.product = value;
    }

    @Override
    public final void onClick(View view) {
        ImageView addToCart = this.addToCart;
        // Each checkNotNullParameter throws a NullPointerException naming the captured value if
        // that field is null, before any view is changed.
        Intrinsics.checkNotNullParameter(addToCart, "$addToCart");
        TextView quantityText = this.quantityText;
        Intrinsics.checkNotNullParameter(quantityText, "$quantityText");
        ImageView addQuantity = this.addQuantity;
        Intrinsics.checkNotNullParameter(addQuantity, "$addQuantity");
        ImageView deleteQuantity = this.deleteQuantity;
        Intrinsics.checkNotNullParameter(deleteQuantity, "$deleteQuantity");
        DashboardFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Value product = this.product;
        Intrinsics.checkNotNullParameter(product, "$product");
        // GONE frees the add icon's layout space for the stepper, and the text is set to 1 to
        // match the quantity sent below.
        addToCart.setVisibility(View.GONE);
        quantityText.setVisibility(View.VISIBLE);
        quantityText.setText("1");
        addQuantity.setVisibility(View.VISIBLE);
        deleteQuantity.setVisibility(View.VISIBLE);
        // The quantity passed is always 1; the listener reads no existing count from the fragment
        // or the text view.
        fragment.updateCartQuantity(product, 1);
    }
}
