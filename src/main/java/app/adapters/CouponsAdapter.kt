/*
 * Lists the coupons applied to the cart. Each row shows the coupon code, a saved-amount line
 * formatted with the shop's currency settings, and a coloured "Code:" label. The cancel button's
 * listener receives this adapter, the coupon and its position.
 */
package app.adapters

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.cart.CouponsAppliedProduct

import app.theme.ImageUtils
import ads.ShopUtils

class CouponsAdapter(
    private val context: Context,
    private val coupons: List<CouponsAppliedProduct.CouponProperties>,
    val onCouponCancel: (String, Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class CouponViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val code: TextView = view.findViewById(R.id.tv_coupon_name)
        val savedAmount: TextView = view.findViewById(R.id.tv_saved_amount)
        val couponCode: TextView = view.findViewById(R.id.tv_coupon_code)
        val cancel: ImageView = view.findViewById(R.id.iv_cancel)
        val couponApplied: TextView = view.findViewById(R.id.tv_coupon_applied)
    }

    override fun getItemCount(): Int = coupons.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder returns only CouponViewHolder.
        val viewHolder = holder as CouponViewHolder
        val coupon = coupons[position]

        ApiData.getInstance()
        // Settings and default data are fetched on every bind; the settings list is
        // force-unwrapped below, so a null list throws at formatting time.
        val settingsData = ApiData.getSettingsData(context)

        ApiData.getInstance()
        val data = ApiData.getDefaultData(context)

        viewHolder.code.text = coupon.code
        val savedText = context.resources.getString(R.string.you_saved)
        val currency = ImageUtils.htmlToText(data.currency_symbol)
        // The line is the localized you_saved string, then ": ", then coupon.amount formatted with
        // the settings list and currency symbol.
        viewHolder.savedAmount.text = savedText + ": " + ShopUtils.formatCurrency(
            coupon.amount, settingsData!!, currency
        )
        // Inline font tags rendered in compact mode give the label a light grey and the code a
        // green colour.
        viewHolder.couponCode.text = Html.fromHtml(
            "<font color=#e4e4e4>Code:</font> <font color=#58d16c>${coupon.code}</font>",
            Html.FROM_HTML_MODE_COMPACT
        )

        // The position is captured at bind time and passed to the listener together with the
        // coupon.
        viewHolder.cancel.setOnClickListener(
            CouponCodeClickListener(this, coupon, position)
        )
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.coupons_list_background, parent, false)
        return CouponViewHolder(view)
    }
}
