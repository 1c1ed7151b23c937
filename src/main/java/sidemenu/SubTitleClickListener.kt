package sidemenu

import android.text.Html
import android.view.View
import ads.ShopUtils
import app.text.HtmlUtils
import app.ui.CartFragment
import com.obdaria.moviesmafia.network.models.asyncDashboard.Value
import com.obdaria.moviesmafia.network.models.settings.SettingsData

/**
 * A click listener serving two actions picked by [kind]: 2 reports the blog post [argument] to the
 * callback [receiver]; 3 removes the rewards redeemed in the cart fragment [receiver], showing a
 * zero amount in the [argument] settings' currency, and recomputes the totals.
 */
class SubTitleClickListener(
    private val kind: Int,
    private val receiver: Any,
    private val argument: Any?
) : View.OnClickListener {

    @Suppress("UNCHECKED_CAST")
    override fun onClick(view: View) {
        // Any kind other than 2 takes the cart path, and receiver must then be a CartFragment.
        if (kind == 2) {
            (receiver as (Value) -> Unit).invoke(argument as Value)
            return
        }
        val fragment = receiver as CartFragment
        // The redeemed points are reset to "0" before the totals are recomputed.
        fragment.cartViewModel.updateRedeemedPoints("0")
        // The points that the order would carry (set by RedeemRewardsFragment, sent by PaymentsFragment).
        ShopUtils.pointsToRedeem = ""
        val price = ShopUtils.formatCurrency(
            "0.0", argument as SettingsData, HtmlUtils.htmlToText(fragment.defaultData.currency_symbol)
        )
        // A minus sign goes before the formatted zero amount.
        fragment.binding.tvRewardsAmount.text = Html.fromHtml("-$price", Html.FROM_HTML_MODE_COMPACT)
        // Runs last, after the redeemed amount and points are cleared.
        fragment.updateTotals()
    }
}
