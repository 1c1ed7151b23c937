/*
 * Click handler that adds a dashboard product to the wishlist or removes it. A user without the
 * isLoggedIn flag in CMS_SHARED_PREFERENCES is sent to login. Otherwise the home progress bar is
 * shown, and the product id's presence in the wishlist picks removal or addition. Each branch gets
 * its own callback holding the icon and fragment.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;

import com.obdaria.moviesmafia.network.ApiData;
import com.obdaria.moviesmafia.network.models.asyncDashboard.Value;

import app.databinding.FragmentHomeBinding;
import kotlin.jvm.internal.Intrinsics;

public final class ProductWishlistClickListener implements View.OnClickListener {
    public final DashboardFragment fragment;
    public final Value product;
    public final ImageView imageView;

    public ProductWishlistClickListener(DashboardFragment dashboardFragment, Value value, ImageView imageView) {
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
        // A missing isLoggedIn flag reads as false, so a fresh install always goes to the login
        // screen.
        if (!fragment.requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", 0).getBoolean("isLoggedIn", false)) {
            fragment.showFragment(new LoginFragment());
        } else {
            int i = DashboardFragment.ITEM_SPACING;
            ((FragmentHomeBinding) fragment.getBinding()).progressBar.setVisibility(View.VISIBLE);
            // ApiData's shared instance is created lazily before the wishlist is read.
            if (ApiData.instance == null) {
                ApiData.instance = new ApiData();
            }
            // The id is compared in string form, e.g. 42 as "42"; the same string is passed to the
            // add or remove call.
            if (ApiData.getWishList(fragment.requireContext()).contains(String.valueOf(product.getId()))) {
                fragment.removeFromWishlist(String.valueOf(product.getId()), new HeartIconUpdater(this.imageView, fragment));
            } else {
                fragment.addToWishlist(String.valueOf(product.getId()), new HeartIconUpdater2(this.imageView, fragment));
            }
        }
    }
}
