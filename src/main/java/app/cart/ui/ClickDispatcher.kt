/*
 * Handles a view click by running one of eight actions chosen by kind, after casting target to the
 * type that action needs. Kinds 1 to 7 each expect one fixed target type, and any other kind
 * treats target as a TransactionFragment. A target of the wrong type makes the cast throw
 * ClassCastException when the click happens. The actions open the auth screen, send a profile
 * click, open a web page, dismiss login, open the coupon screen with the cart total, toggle the
 * checkout account section, notify the activity of a fragment change, or show the orders screen.
 */
package app.cart.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import app.ui.LoginFragment
import com.obvomex.baselibrary.sidemenu.AMSNewSliderMenu
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSWebViewTitleBar
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.ui.activities.HomeActivity
import app.databinding.CartBinding2
import app.databinding.ContentPageBinding
import app.ui.ApplyCouponFragment
import app.ui.CartFragment
import app.ui.CheckoutFieldsFragment
import app.ui.MyOrdersFragment
import app.ui.ProductDetailFragment
import app.ui.TransactionFragment
import app.lib.kotlin.AppUtils

class ClickDispatcher(
    val target: Any,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            1 -> {
                val menu = target as AMSNewSliderMenu
                menu.sideMenuListener?.openAuthScreen()
            }
            2 -> {
                val titleBar = target as AMSTitleBar
                // Any exception thrown by the title bar listener is printed and swallowed, so the
                // click ends without crashing.
                try {
                    titleBar.titleBarListener?.onRightButtonClick(AMSTitleBar.RightButton.PROFILE_ICON)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            3 -> {
                val titleBar = target as AMSWebViewTitleBar
                val intent = Intent(
                    "android.intent.action.VIEW",
                    Uri.parse("https://www.platform.example/?utm_source=app&utm_medium=watermark")
                )
                ContextCompat.startActivity(titleBar.context, intent, null)
            }
            4 -> (target as LoginFragment).onDismiss()
            5 -> {
                val cart = target as CartFragment
                val applyCoupon = ApplyCouponFragment()
                val bundle = Bundle()
                val priceText = cart.binding.tvTotalAmount.text.toString()
                // Keep only the digits and the decimal point of the shown total.
                val price = priceText.filter { it.isDigit() || it == '.' }
                // For example, "$1,234.50" filters to "1234.50" and is stored as 1234.5. Text with
                // no digits leaves an empty string, and this throws NumberFormatException here, as
                // does text such as "1.2.3".
                bundle.putDouble("total_price", price.toDouble())
                applyCoupon.arguments = bundle
                cart.showFragment(applyCoupon)
            }
            6 -> {
                val checkout = target as CheckoutFieldsFragment
                // The tap animation starts on every click, before the flag changes.
                val animation = AnimationUtils.loadAnimation(checkout.requireContext(), R.anim.view_tap)
                (checkout.binding as ContentPageBinding).icon.startAnimation(animation)
                // Flips accountSectionVisible and shows the matching radio icon, so the icon
                // always reflects the new value.
                if (checkout.accountSectionVisible) {
                    checkout.accountSectionVisible = false
                    val drawable = ContextCompat.getDrawable(checkout.requireContext(), R.drawable.ic_radio_unchecked)
                    (checkout.binding as ContentPageBinding).icon.setImageDrawable(drawable)
                } else {
                    checkout.accountSectionVisible = true
                    val drawable = ContextCompat.getDrawable(checkout.requireContext(), R.drawable.ic_radio_checked_2)
                    (checkout.binding as ContentPageBinding).icon.setImageDrawable(drawable)
                }
            }
            7 -> {
                val productDetail = target as ProductDetailFragment
                (productDetail.requireActivity() as HomeActivity).notifyFragmentChange(productDetail)
            }
            else -> (target as TransactionFragment).showFragment(MyOrdersFragment())
        }
    }
}
