/*
 * Handles a tap on a product's heart icon in the dashboard. Signed-out users are sent to the login
 * screen. For signed-in users it shows the progress bar, then adds the product to the wish list or
 * removes it. HeartIconUpdater (removal) or HeartIconUpdater2 (addition) is built from the icon
 * and fragment and passed along with the request.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.obdaria.moviesmafia.network.ApiData;
import com.obdaria.moviesmafia.network.models.cart.CartProductItem;

import app.databinding.FragmentHomeBinding;

public final class CartItemClickListener implements View.OnClickListener {
    public final DashboardFragment fragment;
    public final CartProductItem product;
    public final ImageView imageView;

    public CartItemClickListener(DashboardFragment fragment, CartProductItem product, ImageView imageView) {
        this.fragment = fragment;
        this.product = product;
        this.imageView = imageView;
    }

    @Override
    public final void onClick(View v) {
        Context context = fragment.requireContext();
        // Login state is read from the private (mode 0) shared-preferences file, and a missing key
        // counts as signed out.
        if (!context.getSharedPreferences("CMS_SHARED_PREFERENCES", 0).getBoolean("isLoggedIn", false)) {
            fragment.showFragment(new LoginFragment());
        } else {
            View progressBar = ((FragmentHomeBinding) fragment.getBinding()).progressBar;
            progressBar.setVisibility(View.VISIBLE);
            // The shared ApiData instance is created on first use, before the wish list is read.
            if (ApiData.instance == null) {
                ApiData.instance = new ApiData();
            }
            Context context1 = fragment.requireContext();
            // Toggle: remove the product if it is already stored, otherwise add it
            boolean contains = ApiData.getWishList(context1).contains(String.valueOf(product.getId()));
            if (contains) {
                // Membership is checked with the product id as a string, so stored ids must have
                // that same form to match.
                fragment.removeFromWishlist(String.valueOf(product.getId()), new HeartIconUpdater(imageView, fragment));
            } else {
                fragment.addToWishlist(String.valueOf(product.getId()), new HeartIconUpdater2(imageView, fragment));
            }
        }
    }
} // end class CartItemClickListener
