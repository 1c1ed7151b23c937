/*
 * Dispatches clicks by an integer action code and casts target to the type that branch expects.
 * Most branches forward the click to a listener, close a dialog or animate a view. Action 4 clears
 * stored preference entries and opens AuthActivity. Action 5 carries most of the logic: it hides
 * the keyboard and validates the checkout fragment's billing fields, then its shipping fields.
 * Only if every check passes does it copy the input into Billing and Shipping objects, save them
 * through ApiData and show AdditionalFieldsFragment. No state is kept between clicks beyond the
 * two constructor values.
 */
package app.cart.ui

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.view.inputmethod.InputMethodManager
import app.ui.AdditionalFieldsFragment
import app.ui.CheckoutFieldsFragment
import app.ui.HideBottomAdAction
import app.ui.ProductDetailFragment
import app.databinding.ContentPageBinding
import app.databinding.MainScreenBinding
import ads.AnimationEndAction
import com.obvomex.baselibrary.settings.AMSSettingView
import com.obvomex.baselibrary.sidemenu.AMSSideMenuView
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.countries.State
import com.obdaria.moviesmafia.network.models.userProfile.Billing
import com.obdaria.moviesmafia.network.models.userProfile.Shipping
import com.obdaria.moviesmafia.ui.activities.AuthActivity
import com.obdaria.moviesmafia.ui.activities.HomeActivity
import app.prefs.PreferenceUtils
import app.utils.ToastUtils
import java.util.ArrayList

/**
 * Holds an untyped target and an action code. Each branch casts target with as, so pairing an
 * action with the wrong target type throws ClassCastException when the view is clicked, not when
 * this object is built.
 */
class ViewClickListener(
    val target: Any,
    val action: Int
) : View.OnClickListener {

    /**
     * The clicked view is ignored and every branch works only on target, so one instance behaves
     * the same on any view it is set on.
     */
    override fun onClick(view: View?) {
        when (action) {
            1 -> {
                val settingsView = target as AMSSettingView
                // The ?. call does nothing when no settings listener is set; the side menu branch
                // below works the same way.
                settingsView.settingsListener?.openNotificationSettings()
            }
            2 -> {
                val sideMenuView = target as AMSSideMenuView
                sideMenuView.sideMenuListener?.openInfoScreen()
            }
            3 -> {
                val titleBarView = target as AMSTitleBar
                // Any exception thrown by the title bar listener is printed and swallowed, so it
                // does not propagate out of onClick.
                try {
                    titleBarView.titleBarListener?.onRightButtonClick(AMSTitleBar.RightButton.WISH)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            4 -> {
                val activity = target as HomeActivity
                // Removes the login, profile, cart, recently viewed, language and dashboard
                // entries before the language is reset and AuthActivity is started.
                PreferenceUtils.remove(activity, "isLoggedIn")
                PreferenceUtils.remove(activity, "login_data")
                PreferenceUtils.remove(activity, "user_profile_data")
                PreferenceUtils.remove(activity, "cart_products")
                PreferenceUtils.remove(activity, "recently_viewed_products")
                PreferenceUtils.remove(activity, "local")
                PreferenceUtils.remove(activity, "language")
                PreferenceUtils.remove(activity, "selected_language_code")
                PreferenceUtils.remove(activity, "selected_language_name")
                PreferenceUtils.remove(activity, "dashboard_data")
                activity.applyLanguage("en")
                val intent = Intent(activity, AuthActivity::class.java)
                val bundle = Bundle()
                bundle.putBoolean("from_app_launch", false)
                intent.putExtras(bundle)
                activity.startActivity(intent)
            }
            5 -> {
                val fragment = target as CheckoutFieldsFragment
                // The keyboard is hidden only when the fragment still has a view and an attached
                // activity; otherwise validation goes on with the keyboard left as it is.
                val currentView = fragment.view
                if (currentView != null) {
                    val activity = fragment.activity
                    if (activity != null) {
                        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                            .hideSoftInputFromWindow(currentView.windowToken, 0)
                    }
                }
                // Any failed check in the labeled block sets this to false, and it gates all
                // saving and navigation below.
                var allValid = true
                // Validation stops at the first invalid field
                run validation@{
                    // A null billing list is treated as an error, with the generic toast in the
                    // else branch, rather than as nothing to check.
                    if (fragment.checkoutFields.checkout_billing_fields != null) {
                        // return@validation leaves the labeled run block, so one failure skips the
                        // remaining billing fields and the whole shipping pass, and only one toast
                        // is shown.
                        fragment.checkoutFields.checkout_billing_fields?.forEach { field ->
                            if (field.enabled) {
                                // The required check runs before the rules, so an empty required
                                // field reports is_required rather than invalid_checkout_field.
                                if (field.required && field.userInput.isNullOrEmpty()) {
                                    allValid = false
                                    ToastUtils.makeText(
                                        fragment.requireContext(),
                                        field.getCustomField(fragment.requireContext()).fieldName + fragment.getString(R.string.is_required)
                                    ).show()
                                    return@validation
                                }
                                // validate is a nullable list of rule names compared ignoring
                                // case. A null list or an unknown name adds no check. Rules still
                                // run on empty input in a non-required field.
                                field.validate?.forEach { validation ->
                                    if (validation.equals("phone", true)) {
                                        val userInput = field.userInput
                                        val minLen = 6
                                        val maxLen = 15
                                        // Accepts lengths 6 through 14, because the minimum is
                                        // inclusive and 15 is exclusive. For example, 123456
                                        // passes, 12345 fails, a 15-character entry fails and null
                                        // fails. Only the length is checked here, not the
                                        // characters.
                                        if (!(userInput != null && minLen <= userInput.length && userInput.length < maxLen)) {
                                            allValid = false
                                            ToastUtils.makeText(
                                                fragment.requireContext(),
                                                fragment.getString(
                                                    R.string.invalid_checkout_field,
                                                    field.getCustomField(fragment.requireContext()).fieldName
                                                )
                                            ).show()
                                            return@validation
                                        }
                                    } else if (validation.equals("email", true)) {
                                        // toString turns a null input into the text null, which
                                        // has no @ and so fails the pattern.
                                        if (!Patterns.EMAIL_ADDRESS.matcher(field.userInput.toString()).matches()) {
                                            allValid = false
                                            ToastUtils.makeText(
                                                fragment.requireContext(),
                                                fragment.getString(
                                                    R.string.invalid_checkout_field,
                                                    field.getCustomField(fragment.requireContext()).fieldName
                                                )
                                            ).show()
                                            return@validation
                                        }
                                    } else if (validation.equals("number", true)) {
                                        val userInput = field.userInput
                                        // A null input fails. An empty string passes, because the
                                        // loop runs zero times. 12a fails when it reaches a.
                                        // Character.isDigit also accepts non-ASCII Unicode digits.
                                        var isNumeric = userInput != null
                                        if (userInput != null) {
                                            for (c in userInput) {
                                                if (!Character.isDigit(c)) {
                                                    isNumeric = false
                                                    break
                                                }
                                            }
                                        }
                                        if (!isNumeric) {
                                            allValid = false
                                            ToastUtils.makeText(
                                                fragment.requireContext(),
                                                fragment.getString(
                                                    R.string.invalid_checkout_field,
                                                    field.getCustomField(fragment.requireContext()).fieldName
                                                )
                                            ).show()
                                            return@validation
                                        }
                                    }
                                }
                            }
                        }
                        // Shipping is checked only when both flags are true, and only for required
                        // fields, without the enabled flag or validate rules that billing uses.
                        if (fragment.showShipping && fragment.shippingVisible) {
                            fragment.checkoutFields.checkout_shipping_fields?.forEach { field ->
                                if (field.required && field.userInput.isNullOrEmpty()) {
                                    allValid = false
                                    ToastUtils.makeText(
                                        fragment.requireContext(),
                                        field.getCustomField(fragment.requireContext()).fieldName + fragment.getString(R.string.is_required)
                                    ).show()
                                    return@validation
                                }
                            }
                        }
                    } else {
                        // Reached only when the billing field list itself is null.
                        ToastUtils.makeText(fragment.requireContext(), fragment.getString(R.string.some_error_occured)).show()
                        allValid = false
                    }
                }
                if (allValid) {
                    // Starts empty, so a billing_state field that comes before billing_country
                    // finds no states and keeps the raw typed text.
                    var states: ArrayList<State>? = arrayListOf()
                    var firstName = ""
                    var lastName = ""
                    var company = ""
                    var country = ""
                    var address1 = ""
                    var address2 = ""
                    var city = ""
                    var state = ""
                    var postCode = ""
                    var phone = ""
                    var email = ""
                    // Each field is matched by field_name; names not listed here are ignored, and
                    // if a name appears twice the later field wins. A null userInput becomes an
                    // empty string.
                    for (i in 0 until fragment.checkoutFields.checkout_billing_fields!!.size) {
                        val field = fragment.checkoutFields.checkout_billing_fields!![i]
                        if (field.field_name == "billing_first_name") firstName = field.userInput ?: ""
                        if (field.field_name == "billing_last_name") lastName = field.userInput ?: ""
                        if (field.field_name == "billing_company") company = field.userInput ?: ""
                        // The typed country name is matched against ApiData's country list
                        // ignoring case. The country's code is stored, and its states are kept for
                        // the billing_state lookup below.
                        if (field.field_name == "billing_country") {
                            val country1 = ApiData.getAllCountries(fragment.requireContext())
                                .first { it.name.equals(field.userInput, true) }
                            country = country1.code
                            states = country1.states
                        }
                        if (field.field_name == "billing_address_1") address1 = field.userInput ?: ""
                        if (field.field_name == "billing_address_2") address2 = field.userInput ?: ""
                        if (field.field_name == "billing_city") city = field.userInput ?: ""
                        // If the chosen country has a state whose name equals the input ignoring
                        // case, that state's code is stored. If the country has no states, the
                        // typed text itself is stored, or an empty string for null.
                        if (field.field_name == "billing_state") state = if (states!!.isNotEmpty()) {
                            states!!.first { it.name.equals(field.userInput, true) }.code
                        } else {
                            field.userInput ?: ""
                        }
                        if (field.field_name == "billing_postcode") postCode = field.userInput ?: ""
                        if (field.field_name == "billing_phone") phone = field.userInput ?: ""
                        if (field.field_name == "billing_email") email = field.userInput ?: ""
                    }
                    var shippingFirstName = ""
                    var shippingLastName = ""
                    var shippingCompany = ""
                    var shippingCountry = ""
                    var shippingAddress1 = ""
                    var shippingAddress2 = ""
                    var shippingCity = ""
                    var shippingState = ""
                    var shippingPostCode = ""
                    var shippingStates: ArrayList<State>? = arrayListOf()
                    // Shipping fields are copied whether or not the shipping validation above ran.
                    for (i in 0 until fragment.checkoutFields.checkout_shipping_fields!!.size) {
                        val field = fragment.checkoutFields.checkout_shipping_fields!![i]
                        if (field.field_name == "shipping_first_name") shippingFirstName = field.userInput ?: ""
                        if (field.field_name == "shipping_last_name") shippingLastName = field.userInput ?: ""
                        if (field.field_name == "shipping_company") shippingCompany = field.userInput ?: ""
                        // Null or empty country input leaves shippingCountry empty and
                        // shippingStates unchanged. Otherwise the first country whose name matches
                        // ignoring case supplies the code and the states.
                        if (field.field_name == "shipping_country" && !field.userInput.isNullOrEmpty()) {
                            val country2 = ArrayList(
                                ApiData.getAllCountries(fragment.requireContext())
                                    .filter { it.name.equals(field.userInput, true) }
                            )[0]
                            shippingCountry = country2.code
                            shippingStates = country2.states
                        }
                        if (field.field_name == "shipping_address_1") shippingAddress1 = field.userInput ?: ""
                        if (field.field_name == "shipping_address_2") shippingAddress2 = field.userInput ?: ""
                        if (field.field_name == "shipping_city") shippingCity = field.userInput ?: ""
                        // Null or empty state input leaves shippingState empty and skips the
                        // lookup.
                        if (field.field_name == "shipping_state" && !field.userInput.isNullOrEmpty()) {
                            shippingState = if (shippingStates!!.isNotEmpty()) {
                                shippingStates!!.first { it.name.equals(field.userInput, true) }.code
                            } else {
                                field.userInput ?: ""
                            }
                        }
                        if (field.field_name == "shipping_postcode") shippingPostCode = field.userInput ?: ""
                    }
                    // Arguments are positional, so this order must follow the Billing
                    // constructor's parameters exactly. Swapping two strings still compiles but
                    // stores values in the wrong fields.
                    val billing = Billing(
                        address1, address2, city, company, country, email, firstName, lastName, phone, postCode, state
                    )
                    // Shipping takes no email or phone; those values are gathered only for
                    // billing.
                    val shipping = Shipping(
                        shippingAddress1,
                        shippingAddress2,
                        shippingCity,
                        shippingCompany,
                        shippingCountry,
                        shippingFirstName,
                        shippingLastName,
                        shippingPostCode,
                        shippingState
                    )
                    // Billing, shipping and the checkout fields with their typed input are all
                    // saved before the next fragment is shown.
                    ApiData.saveLocalBillingData(fragment.requireContext(), billing)
                    ApiData.saveLocalShippingData(fragment.requireContext(), shipping)
                    ApiData.saveCheckoutFieldData(fragment.requireContext(), fragment.checkoutFields)
                    // Each loading flag is true only when its layout is VISIBLE (the header for
                    // shipping, the footer for countries) and accountSectionVisible is true.
                    fragment.checkoutViewModel.isLoadingShipping.value = (fragment.binding as ContentPageBinding).headerLayout.visibility == View.VISIBLE && fragment.accountSectionVisible
                    fragment.checkoutViewModel.isLoadingCountries.value = (fragment.binding as ContentPageBinding).footerLayout.visibility == View.VISIBLE && fragment.accountSectionVisible
                    fragment.checkoutViewModel.isLoadingShipping.value = (fragment.binding as ContentPageBinding).headerLayout.visibility == View.VISIBLE && fragment.accountSectionVisible
                    fragment.checkoutViewModel.isLoadingCountries.value = (fragment.binding as ContentPageBinding).footerLayout.visibility == View.VISIBLE && fragment.accountSectionVisible
                    // Navigation is the last step and runs only on the valid path.
                    fragment.showFragment(AdditionalFieldsFragment())
                }
            }
            // Action 6 closes the dialog passed as target.
            6 -> {
                (target as AlertDialog).dismiss()
            }
            else -> {
                // Every action value not listed above falls through to here, including 0, negative
                // numbers and values from 7 up, and each expects a ProductDetailFragment.
                val fragment = target as ProductDetailFragment
                val rlMainHeader = (fragment.binding as MainScreenBinding).bottomView.clMain
                // Moves the bottom view down by its own height. With a height of 120 pixels it
                // slides from a 0 to a 120-pixel offset. A height of 0, before layout, gives no
                // visible movement.
                val animation: Animation = TranslateAnimation(0f, 0f, 0f, rlMainHeader.height.toFloat())
                animation.setAnimationListener(AnimationEndAction(HideBottomAdAction(fragment)))
                animation.duration = 500
                // fillAfter keeps the final offset after the 500 ms run, so the view stays shifted
                // down instead of jumping back when the animation ends.
                animation.fillAfter = true
                rlMainHeader.startAnimation(animation)
            }
        }
    }
}
