/*
 * Sends a coupon's code and its list position to the adapter's onCouponCancel callback when
 * clicked. The position is fixed when the listener is built and does not follow later moves in the
 * list.
 */
package app.adapters;

import android.view.View;

import com.obdaria.moviesmafia.network.models.cart.CouponsAppliedProduct;

public final class CouponCodeClickListener implements View.OnClickListener {
    public final CouponsAdapter adapter;
    public final CouponsAppliedProduct.CouponProperties coupon;
    public final int position;

    public CouponCodeClickListener(CouponsAdapter couponsAdapter, CouponsAppliedProduct.CouponProperties couponProperties, int position) {
        this.adapter = couponsAdapter;
        this.coupon = couponProperties;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        String code = coupon.getCode();
        Integer couponPosition = position;
        adapter.getOnCouponCancel().invoke(code, couponPosition);
    }
}
