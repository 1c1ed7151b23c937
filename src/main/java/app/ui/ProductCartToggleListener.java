/*
 * Click handler that toggles a dashboard product in the wishlist. A user not logged in, per the
 * isLoggedIn flag in CMS_SHARED_PREFERENCES, is sent to the login screen. A logged-in user sees
 * the home progress bar while the product id is removed from the wishlist if present, or added if
 * not. Each call gets a callback built from the icon and fragment.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;

import com.obdaria.moviesmafia.network.ApiData;
import com.obdaria.moviesmafia.network.models.asyncDashboard.Value;

import app.databinding.FragmentHomeBinding;
import kotlin.jvm.internal.Intrinsics;

public final class ProductCartToggleListener implements View.OnClickListener {
    public final DashboardFragment fragment;
    public final Value product;
    public final ImageView imageView;

    public ProductCartToggleListener(DashboardFragment dashboardFragment, Value value, ImageView imageView) {
        this.fragment = dashboardFragment;
        this.product = value;
        this.imageView = imageView;
    }

    @Override
    public final void onClick(View view) {
        DashboardFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Value product = this.product;
        Intrinsics.checkNotNullParameter(product, "$product");
        // A missing isLoggedIn flag counts as logged out, because getBoolean defaults to false.
        if (!fragment.requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", 0).getBoolean("isLoggedIn", false)) {
            fragment.showFragment(new LoginFragment());
        } else {
            int i = DashboardFragment.ITEM_SPACING;
            ((FragmentHomeBinding) fragment.getBinding()).progressBar.setVisibility(View.VISIBLE);
            // The shared ApiData instance is created here if no earlier code made it.
            if (ApiData.instance == null) {
                ApiData.instance = new ApiData();
            }
            // Membership is tested with the id as a string, so id 42 is looked up as "42"; that
            // same string goes to the add or remove call.
            if (ApiData.getWishList(fragment.requireContext()).contains(String.valueOf(product.getId()))) {
                fragment.removeFromWishlist(String.valueOf(product.getId()), new FavoriteIconUpdater(this.imageView, fragment));
            } else {
                fragment.addToWishlist(String.valueOf(product.getId()), new HeartToggleLambda(this.imageView, fragment));
            }
        }
    }
}
