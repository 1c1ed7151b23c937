/*
 * Callback for a coupon entry on the cart screen. When checked is true, it removes that coupon
 * from the view model's applied list and refreshes or hides the applied-coupon list. It then
 * recomputes the shown total discount and calls updateTotals. When checked is false, it only
 * clicks the apply-coupon card.
 */
package app.ui

import android.text.Html
import android.view.View
import com.obdaria.moviesmafia.network.models.cart.CouponModelElement
import app.lib.kotlin.htmlToText
import ads.ShopUtils

class CouponRemoveHandler(private val couponFragment: CartFragment) : Function2<CouponModelElement?, Boolean, Unit> {
    override fun invoke(coupon: CouponModelElement?, checked: Boolean) {
        if (checked) {
            // coupon must be non-null here; a null coupon throws on the !! operator.
            couponFragment.cartViewModel.appliedCoupons.remove(element = coupon!!)
            if (couponFragment.cartViewModel.appliedCoupons.size > 0) {
                couponFragment.appliedAdapter.notifyDataSetChanged()
            } else {
                couponFragment.binding
                    .ivCouponDiscount.performClick()
                couponFragment.binding
                    .rvAppliedCoupons.setVisibility(
                        View.GONE
                    )
                couponFragment.binding
                    .cvApplyCoupon.setVisibility(
                        View.VISIBLE
                    )
            }
            // Recompute the total discount of the remaining coupons
            var discount: Double = 0.0
            // Example: remaining amounts 5 and 2.5 sum to 7.5, shown as a minus sign plus the
            // formatted price. An empty list shows a discount of 0.0.
            for (coupon in couponFragment.cartViewModel!!.appliedCoupons) {
                discount += coupon.amount!!.toDouble()
            }
            couponFragment.binding
                .tvCouponDiscountAmount.text = Html.fromHtml(
                "-" + ShopUtils.formatPrice(
                    discount.toString(),
                    couponFragment.settingsData!!,
                    htmlToText(couponFragment.defaultData.currency_symbol)
                ),
                Html.FROM_HTML_MODE_COMPACT
            )
            couponFragment!!.updateTotals()
        } else {
            couponFragment.binding
                .cvApplyCoupon.performClick()
        }
    }
}
