/*
 * Shows the coupons applied to a cart in a RecyclerView, with one row per element of coupons, each
 * inflated from applied_coupon_list_background. Taps are reported through onCouponAction. The
 * cross icon passes true, and the row layout and the next icon pass false. The free-shipping label
 * appears only when the coupon's free_shipping flag is true.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.models.cart.CouponModelElement

import java.util.ArrayList

class AppliedCouponAdapter(
    context: Context,
    val coupons: ArrayList<CouponModelElement>,
    val onCouponAction: (CouponModelElement, Boolean) -> Unit
) : RecyclerView.Adapter<AppliedCouponAdapter.CouponViewHolder>() {
    /**
     * Looks up the row's views once, so that rebinding a recycled row does no further view
     * lookups.
     */
    class CouponViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val freeShippingText: TextView = view.findViewById(R.id.tv_free_shipping)
        val crossIcon: ImageView = view.findViewById(R.id.iv_cross)
        val applyCouponLayout: RelativeLayout = view.findViewById(R.id.rv_apply_coupon)
        val nextIcon: ImageView = view.findViewById(R.id.iv_ic_next)
        val couponCodeText: TextView = view.findViewById(R.id.tv_coupon_code)
    }

    override fun getItemCount(): Int = coupons.size

    override fun onBindViewHolder(holder: CouponViewHolder, position: Int) {
        val item = coupons[position]
        holder.crossIcon.setOnClickListener { onCouponAction(item, true) }
        // free_shipping must be non-null here, because the !! operator throws NullPointerException
        // during binding when it is null.
        if (item.free_shipping!!) {
            holder.freeShippingText.visibility = View.VISIBLE
        } else {
            holder.freeShippingText.visibility = View.GONE
        }
        // The row layout and the next icon both send false, so the callback cannot tell these two
        // taps apart.
        holder.applyCouponLayout.setOnClickListener { onCouponAction(item, false) }

        holder.couponCodeText.text = item.code

        // Click listener for the next icon
        holder.nextIcon.setOnClickListener { onCouponAction(item, false) }

    }

    /**
     * The view type i is ignored, so every row uses the same layout. attachToRoot is false because
     * RecyclerView attaches the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): CouponViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(
                R.layout.applied_coupon_list_background,
                parent, false
            )

        return CouponViewHolder(view)
    }
}
