/*
 * Shared click handler whose integer action selects one of four behaviours, with receiver and
 * argument cast to the types that action needs. Action 0 asks the applied-coupon adapter to act on
 * a coupon with FALSE. Action 1 passes a blog Value to a callback. Action 2 clears a cart's
 * coupons and refreshes its totals. Any other value forwards the click to an add-to-cart image or
 * disables its container.
 */
package app.adapters;

import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import kotlin.jvm.functions.Function1;
import com.obdaria.moviesmafia.network.models.asyncDashboard.Value;
import com.obdaria.moviesmafia.network.models.cart.CouponModelElement;
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData;
import com.obdaria.moviesmafia.network.models.settings.SettingsData;
import app.theme.ImageUtils;
import app.databinding.CartBinding2;
import app.ui.CartFragment;
import ads.ShopUtils;

public final class MultiActionClickListener implements View.OnClickListener {
    // selects which of the click actions below this listener performs
    public final int action;
    public final Object receiver;
    public final Object argument;

    public MultiActionClickListener(int action, Object receiver, Object argument) {
        this.action = action;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        Object argument = this.argument;
        Object receiver = this.receiver;
        // A receiver or argument of the wrong type for the action throws ClassCastException here
        // on click, not at construction.
        switch (action) {
            case 0: {
                AppliedCouponAdapter adapter = (AppliedCouponAdapter) receiver;
                CouponModelElement element = (CouponModelElement) argument;
                adapter.getOnCouponAction().invoke(element, Boolean.FALSE);
                return;
            }
            case 1: {
                Function1 onBlogSelected = (Function1) receiver;
                Value recentBlog = (Value) argument;
                onBlogSelected.invoke(recentBlog);
                return;
            }
            case 2: {
                CartFragment fragment = (CartFragment) receiver;
                SettingsData data = (SettingsData) argument;
                // remove the applied coupons and reset the shown discount
                fragment.getCartViewModel().getAppliedCoupons().clear();
                fragment.getCartViewModel().getCouponDiscount().setValue(0.0F);
                DefaultData defaultData = fragment.defaultData;
                // A zero amount is formatted with the store settings and the currency symbol
                // (itself converted from HTML to text), so the discount row shows zero in the
                // shop's price format.
                String price = ShopUtils.formatPrice("0.0", data, ImageUtils.INSTANCE.htmlToText(defaultData.getCurrency_symbol()));
                CartBinding2 binding = (CartBinding2) fragment.getBinding();
                // The minus sign is prefixed before HTML parsing. Flag 63 is
                // Html.FROM_HTML_MODE_COMPACT.
                Spanned spanned = Html.fromHtml("-" + price, 63);
                binding.tvCouponDiscountAmount.setText(spanned);
                // Totals are recalculated last, after the coupon list is emptied and the discount
                // set to 0, so they no longer include the removed discount.
                fragment.updateTotals();
                return;
            }
            default: {
                View addToCart = (ImageView) receiver;
                View container = (RelativeLayout) argument;
                // A visible add-to-cart icon receives the click. When it is invisible or gone, the
                // container is disabled instead.
                if (addToCart.getVisibility() == View.VISIBLE) {
                    addToCart.performClick();
                } else {
                    container.setEnabled(false);
                }
                return;
            }
        }
    }
}
