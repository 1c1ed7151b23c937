/*
 * Toggles a dashboard product in the wishlist. If the isLoggedIn preference is false, the user is
 * sent to LoginFragment. Otherwise the home progress bar is shown and the product id, as a string,
 * is looked up in ApiData.getWishList: an id already present is removed with a
 * FavoriteIconUpdater4 callback, and an absent one is added with a HeartIconUpdater2 callback.
 * Both callbacks receive the image view and the fragment.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import app.databinding.FragmentHomeBinding;

import com.obdaria.moviesmafia.network.ApiData;
import com.obdaria.moviesmafia.network.models.asyncDashboard.Value;

import kotlin.jvm.internal.Intrinsics;

public final class ProductWishlistClickListener2 implements View.OnClickListener {
   public final DashboardFragment fragment;
   public final Value product;
   public final ImageView imageView;

   public ProductWishlistClickListener2(DashboardFragment fragment, Value product, ImageView imageView) {
      this.fragment = fragment;
      this.product = product;
      this.imageView = imageView;
   }

   @Override
   public final void onClick(View view) {
      DashboardFragment fragment = this.fragment;
      Intrinsics.checkNotNullParameter(fragment, "this$0");
      Value product = this.product;
      Intrinsics.checkNotNullParameter(product, "$product");
      Context context = fragment.requireContext();
      Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
      if (!context.getSharedPreferences("CMS_SHARED_PREFERENCES", 0).getBoolean("isLoggedIn", false)) {
         fragment.showFragment(new LoginFragment());
      } else {
         int itemSpacing = DashboardFragment.ITEM_SPACING;
         FragmentHomeBinding binding = (FragmentHomeBinding)fragment.getBinding();
         View progressBar = binding.progressBar;
         Intrinsics.checkNotNullExpressionValue(progressBar, "binding.progressBar");
         progressBar.setVisibility(View.VISIBLE);
         // ApiData.instance is created if missing, although the lookup below goes through the
         // static getWishList.
         if(ApiData.instance == null) {
            ApiData.instance = new ApiData();
         }

         ApiData data = ApiData.instance;
         Intrinsics.checkNotNull(data);
         Context currentContext = fragment.requireContext();
         Intrinsics.checkNotNullExpressionValue(currentContext, "requireContext()");
         // Ids are compared as String.valueOf(id), so the stored list must hold ids in the same
         // text form; for example, id 42 matches only "42".
         if(ApiData.getWishList(currentContext).contains(String.valueOf(product.getId()))) {
            fragment.removeFromWishlist(String.valueOf(product.getId()), new FavoriteIconUpdater4(imageView, fragment));
         } else {
            fragment.addToWishlist(String.valueOf(product.getId()), new HeartIconUpdater2(imageView, fragment));
         }
      }
   }
}
