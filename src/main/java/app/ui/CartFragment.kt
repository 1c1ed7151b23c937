/*
 * Shows the shopping cart: it loads cached defaults, settings and cart items from the ApiData
 * singleton, lists the items through CartAdapter, and writes subtotal, coupon, reward, tax and
 * total amounts into text views. Network results from the fragment's own view model (cart
 * verification, reward settings, country list) and events from three activity-scoped view models
 * (coupon discount, redeemed points, cart changes, item count, cart refresh) arrive through
 * LiveData observers that onViewCreated registers. The amount labels act as shared state, because
 * updateTotals parses their displayed text back into numbers. refreshCart must therefore write the
 * subtotal before it calls updateTotals. The country observer filters billing and shipping lists
 * by store settings and saves them, with a shipping-disabled flag, through ApiData.
 */
package app.ui

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Application
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.adapters.AppliedCouponAdapter
import app.adapters.CartAdapter
import app.adapters.MultiActionClickListener
import app.ads.AdLoader
import app.network.ApiInterface
import app.network.Resource
import app.ui2.BaseFragment
import app.ui2.BaseRepository
import app.cart.ui.NavigationClickListener
import com.obvomex.baselibrary.button.AMSButtonView
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.cart.CartProductItem
import com.obdaria.moviesmafia.network.models.cart.VerifyCartItems
import com.obdaria.moviesmafia.network.models.countries.CountryDataItem
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData
import com.obdaria.moviesmafia.network.models.rewards.RewardsData
import com.obdaria.moviesmafia.network.models.settings.SettingsData
import com.obdaria.moviesmafia.ui.activities.HomeActivity
import app.databinding.CartBinding2
import app.text.HtmlUtils
import app.lib.kotlin.AppUtils
import logging.Logger as LogUtils
import app.network.NetworkUtils
import app.repository.CartRepository
import sidemenu.SubTitleClickListener
import app.cart.ui.ClickDispatcher
import com.obvomex.baselibrary.titlebar.AMSTitleBar.TitleBarListener
import ads.AdManager
import ads.ShopUtils
import app.viewmodel.CartViewModel
import app.viewmodel.CartViewModel2
import app.viewmodel.FlagsViewModel
import app.viewmodel.ProductDetailsViewModel
import java.util.HashMap
import java.util.Locale
import ui.WebViewFragment

/**
 * Gets its binding, view model and repository from the BaseFragment hooks createBinding,
 * getViewModelClass and createRepository, and receives title bar taps and search callbacks as the
 * TitleBarListener that onViewCreated registers.
 */
class CartFragment : BaseFragment<CartViewModel2, CartBinding2, BaseRepository>(),
    TitleBarListener {

    /**
     * Replaced by a new adapter on every refreshCart call, so it always wraps the cartProducts
     * list that existed at that moment.
     */
    lateinit var cartAdapter: CartAdapter
    /**
     * In-memory copy of the stored cart. It is reloaded from ApiData in initWidget, in the
     * cartChanged observer and after a quantity change. removeCartItem removes the same index here
     * and in ApiData, so both lists must keep the same order.
     */
    var cartProducts: ArrayList<CartProductItem> = arrayListOf()
    /**
     * Assigned in onViewCreated before any total is computed. updateTotals and refreshCart read
     * its currency_symbol, so calling them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var defaultData: DefaultData
    /**
     * Null when ApiData has no stored settings. The amount formatting paths force it with !!, so a
     * null value makes them throw.
     */
    var settingsData: SettingsData? = null
    /**
     * Set to true only by the "disabled" ship-to setting in the country observer, and then copied
     * onto ApiData.instance.
     */
    var shippingDisabled: Boolean = false
    /**
     * Running total of earned points. The rewards observer zeroes it and then adds each cart
     * item's points again.
     */
    var rewardPoints: Int = 0
    /**
     * Rebuilt on every couponDiscount emission with the current applied coupon codes.
     */
    lateinit var appliedAdapter: AppliedCouponAdapter


    /**
     * Scoped to the host activity, so every fragment in that activity that asks for these types
     * gets the same instances and sees the same LiveData values.
     */
    val cartViewModel by activityViewModels<CartViewModel>()
    val titleBarViewModel by activityViewModels<FlagsViewModel>()
    val rewardsViewModel by activityViewModels<ProductDetailsViewModel>()

    /**
     * Returns (showCheckoutNeeded, showLoginNeeded, showLogoutNeeded). A missing
     * disable_login_signup_module leaves login enabled; a missing account_settings throws on the
     * forced non-null.
     */
    fun getCheckoutFlags(): Triple<Boolean, Boolean, Boolean> {
        // ApiData's static getters are preceded throughout by this lazy creation of the singleton
        // instance.
        if (ApiData.instance == null) ApiData.instance = ApiData()
        val defaultData = ApiData.getDefaultData(requireContext())

        // Any value other than 1, including a missing setting (read as 0), leaves login enabled.
        val disableLogin =
            defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module ?: 0
        // Mode 0 is Context.MODE_PRIVATE, and a missing key counts as logged out.
        val isLoggedIn = requireContext()
            .getSharedPreferences("CMS_SHARED_PREFERENCES", 0)
            .getBoolean("isLoggedIn", false)

        val reminderEnabled = defaultData.account_settings?.any {
            it.id == "woocommerce_enable_checkout_login_reminder" && it.value == "yes"
        }!!

        val guestEnabled = defaultData.account_settings!!.any {
            it.id == "woocommerce_enable_guest_checkout" && it.value == "yes"
        }

        val allowLoginFromCheckoutDisabled = defaultData.account_settings!!.any {
            it.id == "woocommerce_enable_signup_and_login_from_checkout" && it.value == "no"
        }

        val showLoginNeeded: Boolean
        val showCheckoutNeeded: Boolean
        val showLogoutNeeded: Boolean

        // Branches are tested top to bottom and the first match wins, so being logged in or having
        // login disabled always yields logout-only. The remaining branches match combinations of
        // the three account settings. The combination reminder on, guest off, signup-from-checkout
        // disabled matches no earlier branch and falls through to the else, which returns all
        // false.
        when {
            disableLogin == 1 || isLoggedIn -> {
                showLogoutNeeded = true
                showLoginNeeded = false
                showCheckoutNeeded = false
            }

            // Example: none of the three settings present or set. This is the only branch that
            // asks for login (true), and it also shows logout.
            !reminderEnabled && !guestEnabled && !allowLoginFromCheckoutDisabled -> {
                showCheckoutNeeded = false
                showLoginNeeded = true
                showLogoutNeeded = true
            }

            reminderEnabled && guestEnabled && !allowLoginFromCheckoutDisabled -> {
                showCheckoutNeeded = false
                showLoginNeeded = false
                showLogoutNeeded = false
            }

            reminderEnabled && guestEnabled && allowLoginFromCheckoutDisabled -> {
                showCheckoutNeeded = false
                showLoginNeeded = false
                showLogoutNeeded = false
            }

            // Reminder on, guest checkout off, signup from checkout allowed. This is the only
            // branch that sets showCheckoutNeeded.
            reminderEnabled && !guestEnabled && !allowLoginFromCheckoutDisabled -> {
                showCheckoutNeeded = true
                showLoginNeeded = false
                showLogoutNeeded = false
            }

            !reminderEnabled && guestEnabled && !allowLoginFromCheckoutDisabled -> {
                showCheckoutNeeded = false
                showLoginNeeded = false
                showLogoutNeeded = true
            }

            !reminderEnabled && !guestEnabled && allowLoginFromCheckoutDisabled -> {
                showCheckoutNeeded = false
                showLoginNeeded = false
                showLogoutNeeded = true
            }

            !reminderEnabled && guestEnabled && allowLoginFromCheckoutDisabled -> {
                showCheckoutNeeded = false
                showLoginNeeded = false
                showLogoutNeeded = true
            }

            disableLogin == 1 -> {
                showLogoutNeeded = true
                showLoginNeeded = false
                showCheckoutNeeded = false
            }

            else -> {
                showCheckoutNeeded = false
                showLoginNeeded = false
                showLogoutNeeded = false
            }
        }

        // The order inside the Triple is checkout, login, logout. onViewCreated reads it by
        // position (first, second, third), so reordering here silently swaps the flags.
        return Triple(showCheckoutNeeded, showLoginNeeded, showLogoutNeeded)
    }

    /**
     * The right button is the profile icon only when showLogoutNeeded is false. Tapping it clears
     * the title bar progress and opens LoginFragment.
     */
    override fun onRightButtonClick(c: AMSTitleBar.RightButton) {
        titleBarViewModel.hideProgress()
        showFragment(LoginFragment())
    }

    /**
     * Runs on every resume, including a return from a later screen. It drops locally stored
     * billing and shipping data so those screens start without it.
     */
    override fun onResume() {
        super.onResume()
        requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", 0).edit()
            .remove("local_billing_data").apply()
        requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", 0).edit()
            .remove("local_shipping_data").apply()
    }

    @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each call recomputes the flags from the same stored data and preferences, so all three
        // reads come from identical inputs.
        val showCheckoutNeeded = getCheckoutFlags().first
        val showLoginNeeded = getCheckoutFlags().second
        val showLogoutNeeded = getCheckoutFlags().third

        if (ApiData.instance == null) ApiData.instance = ApiData()
        // defaultData must be assigned here, before updateCartTitle and initWidget, because the
        // totals code reads its currency symbol.
        defaultData = ApiData.getDefaultData(requireContext())
        if (ApiData.instance == null) ApiData.instance = ApiData()
        this.settingsData = ApiData.getSettingsData(requireContext())

        // Registers this fragment for title bar taps before the heading is set from the stored
        // item count.
        binding.amsTitleBar.setTitleBarListener(this)
        updateCartTitle()

        if (ApiData.instance == null) ApiData.instance = ApiData()
        // Builds the verification payload from the stored cart. Each map always has product_id,
        // has quantity only when it is non-empty, and has variation_id only when it is neither
        // null nor empty. Example: id 42, quantity "2", no variation gives {quantity=2,
        // product_id=42}.
        val printedData = ApiData.getCartProducts(requireContext())
        val products = arrayListOf<HashMap<String, String>>()

        for (i in printedData.indices) {
            val product = HashMap<String, String>()
            if (printedData[i].quantity.isNotEmpty()) {
                product["quantity"] = printedData[i].quantity
            }
            product["product_id"] = printedData[i].id.toString()
            if (!printedData[i].variationId.isNullOrEmpty()) {
                product["variation_id"] = printedData[i].variationId!!
            }
            products.add(product)
        }

        val verifyItems = VerifyCartItems(products)

        val apiUrl: String? =
            defaultData.api_version_info?.api_ams_wc_post_verify_cart_items?.apiUrl
        // A missing verify-cart URL in api_version_info throws NullPointerException here, before
        // any observer is registered.
        viewModel.cartVerification(verifyItems, apiUrl!!)

        // CartStockObserver receives the verification result. It is bound to the view lifecycle so
        // that it stops with the view.
        viewModel.cartVerification.observe(viewLifecycleOwner, CartStockObserver(this))

        // New-style ads run only for a non-empty version other than "1". The legacy AdLoader block
        // further down handles a null, empty or "1" version, so exactly one of the two ad paths
        // can run.
        requireActivity().let {
            defaultData.theme?.app_monetization?.implementation_version?.let { version ->
                if (version.isNotEmpty() && version != "1") {
                    AdManager(requireActivity()).showAds(
                        requireActivity(),
                        defaultData,
                        "cart",
                        binding.llAdTop,
                        binding.llAdBottom
                    )
                }
            }
        }

        // Every price-detail row starts hidden. The tax setting, the coupon observer and the
        // redeemed-points observer reveal only the rows that apply.
        binding.tvRewardsHeading.visibility = View.GONE
        binding.ivRewardsCancel.visibility = View.GONE
        binding.tvRewardsAmount.visibility = View.GONE
        binding.tvCouponDiscountAmount.visibility = View.GONE
        binding.ivCouponDiscount.visibility = View.GONE
        binding.tvCouponHeading.visibility = View.GONE
        binding.tvCartTaxHead.visibility = View.GONE
        binding.tvCartTaxAmount.visibility = View.GONE

        // Requests the points-and-rewards settings. The viewModel.rewards observer below consumes
        // the reply and fills tvRewardPoints.
        viewModel.rewardPoints(defaultData.api_version_info?.api_ams_wc_get_pr_settings?.apiUrl!!)

        // When the web view interface flag equals 1, the first ams_wc_cart_url setting is opened
        // in a WebViewFragment. The native setup below still runs afterwards.
        val isLinkingEnabledInBrowser =
            defaultData.theme?.app_settings?.product_settings?.enable_web_view_interface_bool == 1
        if (isLinkingEnabledInBrowser) {
            val getCheckoutUrl = this.settingsData?.filter { it.id == "ams_wc_cart_url" }!!
            val cartBrowserURL = getCheckoutUrl[0].value.toString()
            val webViewFragment = WebViewFragment()
            val arguments = Bundle()
            arguments.putString("url", cartBrowserURL)
            webViewFragment.arguments = arguments
            showFragment(webViewFragment)
        }


        // Only a launch with fromBottom=true changes the left button, to the menu or to none as
        // HomeActivity decides. A host that is not HomeActivity throws ClassCastException, which
        // is caught and printed.
        if (arguments != null) {
            try {
                if (requireArguments().containsKey("fromBottom") &&
                    requireArguments().getBoolean("fromBottom")
                ) {
                    if ((requireActivity() as HomeActivity).shouldShowMenu()) {
                        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.MENU)
                    } else {
                        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.NONE)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // The profile icon appears only when logout is not needed. The loginRequired observer can
        // later replace it with no button.
        if (!showLogoutNeeded) {
            binding.amsTitleBar.setRightButton(AMSTitleBar.RightButton.PROFILE_ICON)
        }

        if (ApiData.instance == null) ApiData.instance = ApiData()
        // This local value shadows the settingsData field. initWidget and the click listeners
        // capture this copy, not the field.
        val settingsData = ApiData.getSettingsData(requireContext())

        // Local function that applies the coupon and tax settings and then always ends in
        // refreshCart, whether or not settings exist.
        fun initWidget() {
            if (settingsData != null) {
                if (ApiData.instance == null) ApiData.instance = ApiData()
                cartProducts = ApiData.getCartProducts(requireContext())

                // Indexing [0] requires the woocommerce_enable_coupons setting to exist, otherwise
                // it throws IndexOutOfBoundsException. Any value other than "yes" hides the coupon
                // card.
                val getCoupons = settingsData.filter { it.id == "woocommerce_enable_coupons" }
                if (getCoupons[0].value != "yes")
                    binding.cvApplyCoupon.visibility = View.GONE


                //region tax change
                val getTaxDisplayCart =
                    settingsData.filter { it.id == "woocommerce_tax_display_cart" }
                // "incl" means prices already include tax, so no separate tax row is shown.
                // Otherwise tax is the sum of each item's ams_price_to_display minus the amount
                // parsed from the subtotal label.
                if (getTaxDisplayCart[0].value == "incl") {
                    binding.tvCartTaxHead.visibility = View.GONE
                    binding.tvCartTaxAmount.visibility = View.GONE
                } else {

                    binding.tvCartTaxHead.visibility = View.VISIBLE
                    binding.tvCartTaxAmount.visibility = View.VISIBLE
                    val price =
                        cartProducts.map {
                            it.value?.ams_price_to_display?.toDouble()
                        }.sumOf { it!! }


                    val amount: Double = ShopUtils.parsePrice(
                        binding.tvSubtotalAmount.text.toString(),
                        settingsData,
                        HtmlUtils.htmlToText(defaultData.currency_symbol)
                    ).toFloat().toDouble()

                    // Example: displayed prices 11.00 + 22.00 = 33.00 and a subtotal label parsed
                    // as 30.00 give diff 3.00.
                    val diff: Double = price - amount

                    // A zero difference, price sum or subtotal hides the tax rows, so a row is
                    // shown only when both sides are known and differ.
                    if (diff != 0.0 && price != 0.0 && amount != 0.0) {
                        // Formatting with "%.2f" and then calling toFloat drops trailing zeros, so
                        // 3.00 prints as "+<symbol>3.0" and 2.50 as "+<symbol>2.5". The symbol is
                        // inserted as HTML, which decodes entity-encoded currency symbols.
                        binding.tvCartTaxAmount.text =
                            Html.fromHtml(
                                "+" + defaultData.currency_symbol + String.format(
                                    Locale.ENGLISH,
                                    "%.2f",
                                    diff
                                ).toFloat(), Html.FROM_HTML_MODE_COMPACT
                            )
                    } else {
                        binding.tvCartTaxHead.visibility = View.GONE
                        binding.tvCartTaxAmount.visibility = View.GONE
                    }
                }

                //endregion
            }

            // Rebuilds the list and the subtotal even when settings are missing.
            refreshCart()
        }


        initWidget()

        // ClickDispatcher receives this fragment and the fixed kind 5 and handles taps on the
        // apply-coupon card.
        binding.cvApplyCoupon.setOnClickListener(ClickDispatcher(this, 5))

        // Connectivity is checked once, at view creation. The checkout button stays hidden while
        // offline and is not re-shown when the connection returns.
        binding.btnCheckout.visibility = if (ShopUtils.isNetworkConnected(requireContext())) View.VISIBLE
        else View.GONE

        binding.btnCheckout.setButtonText(
            resources.getString(R.string.checkout)
        )

        // The listener receives the login and checkout flags and the captured local settings, so
        // later changes to the field do not reach it.
        binding.btnCheckout.setOnClickListener(
            CheckoutClickListener(
                showLoginNeeded,
                this,
                binding.btnCheckout,
                showCheckoutNeeded,
                settingsData
            )
        )


        // Country list for billing and shipping, filtered by the WooCommerce settings and stored through ApiData

        viewModel.fetchWooCommerceCountries(defaultData.api_version_info?.api_ams_wc_get_countries?.apiUrl!!)

        // Only a successful response is handled. The full list is saved first, then the billing
        // and shipping subsets are derived from it when the settingsData field is non-null.
        viewModel.countries.observe(viewLifecycleOwner) { result ->
            if (result is Resource.Success) {
                if (ApiData.instance == null) ApiData.instance = ApiData()
                ApiData.saveAllCountries(requireContext(), result.data as List<CountryDataItem>)

                if (this.settingsData != null) {

                    var items: List<CountryDataItem> = ArrayList()

                    if (ApiData.instance == null) ApiData.instance = ApiData()
                    val allCountries =
                        ApiData.getAllCountries(requireContext()) as ArrayList<CountryDataItem>


                    //region Billing Country Filtering Logic added here
                    // 1. woocommerce_allowed_countries type WooCommerce Default (billing)
                    val getAllowedCountry =
                        this.settingsData!!.filter { it.id == "woocommerce_allowed_countries" }
                    // No woocommerce_allowed_countries entry means every country is allowed for
                    // billing. "specific", "all_except" and "all" filter the list, and any other
                    // value leaves items empty.
                    if (getAllowedCountry.isNotEmpty()) {
                        val allowedCountry = getAllowedCountry.first().value.toString()
                        when (allowedCountry) {
                            "specific" -> {

                                val getSpecificCountries =
                                    this.settingsData!!.filter { it.id == "woocommerce_specific_allowed_countries" }

                                var specificCountryValue = ""
                                var specificCountriesList = ArrayList<String>()

                                if (getSpecificCountries.isNotEmpty()) {
                                    // The setting value may be a single code string or a list of
                                    // codes. A value of any other type leaves both defaults, which
                                    // then match no country code.
                                    when (val specificCountry = getSpecificCountries.first().value) {
                                        is String -> {
                                            specificCountryValue = specificCountry.toString()
                                        }

                                        is ArrayList<*> -> {
                                            specificCountriesList =
                                                specificCountry as ArrayList<String>
                                        }
                                    }
                                }

                                // Example: the list ["US","CA"] keeps those two countries, and the
                                // string "US" keeps only US.
                                items = if (specificCountriesList.isNotEmpty()) {
                                    allCountries
                                        .filter { specificCountriesList.contains(it.code) }
                                } else {
                                    allCountries
                                        .filter { it.code == specificCountryValue }
                                }

                            }

                            "all_except" -> {

                                val getExceptCountries =
                                    this.settingsData!!.filter { it.id == "woocommerce_all_except_countries" }

                                var exceptCountryValue = ""
                                var exceptCountriesList = ArrayList<String>()

                                // If the except setting is missing, items stays empty. When
                                // present, matching countries are removed from a copy of
                                // allCountries, so the shipping "all" case below keeps them.
                                if (getExceptCountries.isNotEmpty()) {
                                    when (val exceptCountry = getExceptCountries.first().value) {
                                        is String -> {
                                            exceptCountryValue = exceptCountry.toString()
                                        }

                                        is ArrayList<*> -> {
                                            exceptCountriesList = exceptCountry as ArrayList<String>
                                        }
                                    }


                                    val remainingCountries = ArrayList(allCountries)
                                    if (exceptCountriesList.isNotEmpty()) {
                                        // Example: except-list ["DE","FR"] removes every entry
                                        // whose code is DE or FR.
                                        for (specifiedCountry in exceptCountriesList) {
                                            remainingCountries.removeAll {
                                                it.code == specifiedCountry
                                            }
                                        }
                                    } else {
                                        remainingCountries.removeAll {
                                            it.code.toString() == exceptCountryValue
                                        }
                                    }

                                    items = remainingCountries

                                }

                            }

                            "all" -> {
                                items = allCountries
                            }
                        }
                    } else {
                        items = allCountries
                    }

                    if (ApiData.instance == null) ApiData.instance = ApiData()
                    // A fresh ArrayList copy is saved, so later edits to items do not reach the
                    // stored billing list.
                    ApiData.saveBillingCountries(requireContext(), ArrayList(items))

                    //endregion


                    //region Shipping Country Filtering Logic added here
                    // 1. woocommerce_ship_to_countries type WooCommerce Default (shipping)

                    var shippingCountries: List<CountryDataItem> =
                        ArrayList()

                    val getShipCountries =
                        this.settingsData!!.filter { it.id == "woocommerce_ship_to_countries" }
                    // An empty string, a missing entry or an unrecognised value falls back to the
                    // billing list. "all" ignores the billing filter, and "disabled" saves an
                    // empty list and raises shippingDisabled.
                    if (getShipCountries.isNotEmpty()) {
                        when (getShipCountries.first().value) {
                            "" -> {
                                shippingCountries = items
                            }

                            "all" -> {
                                shippingCountries = allCountries
                            }

                            "disabled" -> {
                                shippingDisabled = true
                                shippingCountries =
                                    ArrayList()
                            }

                            "specific" -> {

                                val getSpecificShipCountries =
                                    this.settingsData!!.filter { it.id == "woocommerce_specific_ship_to_countries" }

                                var specificShipCountriesValue = ""
                                var specificShipCountriesList = ArrayList<String>()

                                if (getSpecificShipCountries.isNotEmpty()) {
                                    // As with billing, a single string selects one country code
                                    // and a list selects several. Any other value type matches
                                    // nothing.
                                    when (val specificShipCountries =
                                        getSpecificShipCountries.first().value
                                    ) {
                                        is String -> {
                                            specificShipCountriesValue =
                                                specificShipCountries.toString()
                                        }

                                        is ArrayList<*> -> {
                                            specificShipCountriesList =
                                                getSpecificShipCountries.first().value as ArrayList<String>
                                        }
                                    }
                                }

                                // Example: the list ["IN"] keeps India, while an empty list with
                                // the string "IN" gives the same result through the single-code
                                // branch.
                                shippingCountries = if (specificShipCountriesList.isEmpty()) {
                                    allCountries
                                        .filter { it.code == specificShipCountriesValue }
                                } else {
                                    allCountries
                                        .filter { specificShipCountriesList.contains(it.code) }
                                }

                            }

                            else -> {
                                shippingCountries = items
                            }
                        }
                    } else {
                        shippingCountries = items
                    }

                    if (ApiData.instance == null) {
                        ApiData.instance = ApiData()
                    }

                    // ApiData.instance was just ensured non-null, so the !! only guards the
                    // singleton's type.
                    ApiData.instance!!.shippingDisabled = shippingDisabled

                    if (ApiData.instance == null) ApiData.instance = ApiData()
                    ApiData.saveShippingCountries(
                        requireContext(),
                        ArrayList(shippingCountries)
                    )
                }

            }
        }

        // Each emission carries the current discount. Applied coupon codes swap the apply card for
        // the applied list, and the list's adapter is rebuilt with a CouponRemoveHandler bound to
        // this fragment.
        cartViewModel.couponDiscount.observe(viewLifecycleOwner) { discountAmount ->

            val couponCode = cartViewModel.appliedCoupons

            if (!couponCode.isNullOrEmpty()) {
                binding.cvApplyCoupon.visibility = View.GONE
                binding.rvAppliedCoupons.visibility = View.VISIBLE
            } else {
                binding.cvApplyCoupon.visibility = View.VISIBLE
                binding.rvAppliedCoupons.visibility = View.GONE
            }

            appliedAdapter = AppliedCouponAdapter(
                requireContext(),
                couponCode,
                CouponRemoveHandler(this)
            )

            binding.apply {
                rvAppliedCoupons.layoutManager = LinearLayoutManager(
                    requireContext(),
                    LinearLayoutManager.VERTICAL,
                    false
                )
                rvAppliedCoupons.isNestedScrollingEnabled = true
                rvAppliedCoupons.adapter = appliedAdapter
            }


            // A zero discount hides and clears the coupon rows, then recomputes the total.
            if (discountAmount > 0.0f) {
                binding.tvCouponDiscountAmount.visibility = View.VISIBLE
                binding.tvCouponHeading.visibility = View.VISIBLE
                // The label is written with a leading "-". updateTotals and refreshCart strip that
                // sign before parsing it back as a positive amount.
                val getCouponDiscountAmount = ShopUtils.formatCurrency(
                    discountAmount.toString(),
                    settingsData!!,
                    HtmlUtils.htmlToText(defaultData.currency_symbol)
                )
                binding.tvCouponDiscountAmount.text =
                    Html.fromHtml("-" + getCouponDiscountAmount, Html.FROM_HTML_MODE_COMPACT)

                updateTotals()
            } else {
                binding.tvCouponDiscountAmount.visibility = View.GONE
                binding.ivCouponDiscount.visibility = View.GONE
                binding.tvCouponHeading.visibility = View.GONE
                binding.tvCouponDiscountAmount.text = ""
                updateTotals()
            }
        }

        // Redeemed points arrive as a string that is parsed as a float and truncated. Example:
        // "12.5" gives 12 and shows the reward rows, while "0.5", "" or a non-number gives 0 and
        // takes the hide branch.
        cartViewModel.redeemedPoints.observe(viewLifecycleOwner) { redeemedPoints ->
            if ((redeemedPoints.toFloatOrNull() ?: 0f).toInt() > 0) {

                binding.cvRedeemRewards.visibility = View.GONE
                binding.cvRedeemRewards1.visibility = View.VISIBLE
                binding.tvRewardsAmount.visibility = View.VISIBLE
                // The applied-rewards text is ShopUtils.pointsToRedeem followed directly by the
                // points_redeemed string resource.
                binding.tvAppliedRewards.text =
                    ShopUtils.pointsToRedeem + resources.getString(
                        R.string.points_redeemed
                    )
                binding.tvRewardsHeading.visibility = View.VISIBLE
                // Formatted with settingsData!!, so this branch throws when settings are missing.
                // A leading "-" marks it as a deduction for updateTotals.
                binding.tvRewardsAmount.text =
                    Html.fromHtml(
                        "-" + ShopUtils.formatCurrency(
                            redeemedPoints,
                            settingsData!!,
                            HtmlUtils.htmlToText(defaultData.currency_symbol)
                        ),
                        Html.FROM_HTML_MODE_COMPACT
                    )
                updateTotals()
            } else {
                binding.tvRewardsAmount.visibility = View.GONE
                binding.ivRewardsCancel.visibility = View.GONE
                binding.tvRewardsHeading.visibility = View.GONE
                binding.cvRedeemRewards.visibility = View.VISIBLE
                binding.cvRedeemRewards1.visibility = View.GONE
            }
        }

        // The applied-rewards cross was given ClickDispatcher kind 1 (the side menu's auth action, a
        // ClassCastException here); it removes the redeemed points like ivRewardsCancel.
        binding.ivAppliedRewardsCross.setOnClickListener(SubTitleClickListener(3, this, settingsData))

        // Both redeem cards, the collapsed one and the applied one, use the same
        // NavigationClickListener with kind 3.
        binding.cvRedeemRewards1.setOnClickListener(NavigationClickListener(this, 3))

        // Only a true value reloads the stored cart and rebuilds the list. A false emission is
        // ignored.
        cartViewModel.cartChanged.observe(viewLifecycleOwner) {
            if (it) {
                if (ApiData.instance == null) ApiData.instance = ApiData()
                cartProducts = ApiData.getCartProducts(requireContext())

                refreshCart()
            }
        }


        try {
            titleBarViewModel.loginRequired.observe(viewLifecycleOwner) {
                binding.amsTitleBar.setRightButton(AMSTitleBar.RightButton.NONE)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // refreshCart and removeCartItem trigger this listener through performClick. It is
        // attached after initWidget has already run refreshCart, so the first refresh's click on
        // this view finds no listener.
        binding.ivCouponDiscount.setOnClickListener(
            MultiActionClickListener(
                2,
                this,
                settingsData
            )
        )


        // Same listener type and kind as the applied-rewards cross. refreshCart, removeCartItem
        // and the cartRefreshed observer trigger it through performClick.
        binding.ivRewardsCancel.setOnClickListener(
            SubTitleClickListener(
                3,
                this,
                settingsData
            )
        )

        // Recalculate the total from the subtotal, coupon and reward discounts and tax

        updateTotals()

        // Repeats refreshCart's empty-cart check against cartProducts as initWidget loaded it.
        if (cartProducts.isEmpty()) {
            binding.nestedScrollView.visibility = View.GONE
            binding.rlEmptyCart.visibility = View.VISIBLE
        }


        // active_plugins must be non-null. The redeem card is shown only when the
        // points-and-rewards plugin path is listed.
        val hasRewards =
            defaultData.active_plugins!!.any {
                it.plugin == "woocommerce-points-and-rewards/woocommerce-points-and-rewards.php"
            }
        if (hasRewards)
            binding.cvRedeemRewards.visibility = View.VISIBLE
        else
            binding.cvRedeemRewards.visibility = View.GONE

        binding.cvRedeemRewards.setOnClickListener(NavigationClickListener(this, 3))

        // On success, each item earns points from one base price: on sale, the sale price, else
        // the regular price, else the price; not on sale, the price unless it is "0.0". A parse
        // failure counts as 0.0. The ratio conversion and rounding are applied next, and a
        // _wc_points_earned meta value then overrides the result.
        viewModel.rewards.observe(viewLifecycleOwner) { rewards ->
            if (rewards is Resource.Success) {
                rewardPoints = 0
                for (i in 0 until cartProducts.size) {
                    val cartItemProduct1 = cartProducts[i].originalProduct
                    val rewardsData = rewards.data as RewardsData
                    var enable: Boolean
                    val value: Double
                    // Every cart item must carry originalProduct. A null value throws at this !!,
                    // which the observer does not catch.
                    val sale_price = cartItemProduct1!!.sale_price
                    val salePriceZero = "0.0"
                    val regularPrice = cartItemProduct1.regular_price
                    val price = cartItemProduct1.price
                    val priceZero = "0.0"
                    val onSale = cartItemProduct1.on_sale
                    val pointsRatio: String = rewardsData.wc_points_rewards_earn_points_ratio
                    val earnPointsRounding =
                        rewardsData.wc_points_rewards_earn_points_rounding
                    var points: Int
                    enable = true

                    if (onSale) {
                        if (!sale_price.isNullOrEmpty()) {
                            value = if (sale_price == salePriceZero) {
                                0.0
                            } else {
                                try {
                                    sale_price.toDouble()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    0.0
                                }
                            }
                        } else if (!regularPrice.isNullOrEmpty()) {

                            value = try {
                                regularPrice.toDouble()
                            } catch (e: Exception) {
                                e.printStackTrace()
                                0.0
                            }
                        } else if (!price.isNullOrEmpty()) {

                            value = try {
                                price.toDouble()
                            } catch (e: Exception) {
                                e.printStackTrace()
                                0.0
                            }
                        } else {
                            print("Logic is wrong")
                            value = 0.0
                        }

                    } else {
                        // check to avoid null and empty value string to calculate points
                        value = if (!price.isNullOrEmpty() && price != priceZero) {
                            try {
                                price.toDouble()
                            } catch (e: Exception) {
                                e.printStackTrace()
                                0.0
                            }
                        } else {
                            0.0
                        }

                    }
                    // The ratio must contain a ":", otherwise reading pointRatio[1] throws
                    // IndexOutOfBoundsException.
                    val pointRatio: List<String> = pointsRatio.split(":")

                    val numerator = AppUtils.parseFormatted(pointRatio[0], "%.2f")
                    val denominator = AppUtils.parseFormatted(pointRatio[1], "%.2f")

                    // Equal sides pass the price through unchanged. Example: ratio "1:2" and price
                    // 40.0 give 40 / (2 / 1) = 20.0 before AppUtils.roundPoints applies the
                    // configured rounding.
                    points = if (numerator == denominator) {
                        AppUtils.roundPoints(
                            earnPointsRounding,
                            value
                        )
                    } else {
                        AppUtils.roundPoints(
                            earnPointsRounding,
                            value / (denominator / numerator)
                        )
                    }

                    //verify if meta_data has _wc_points_earned and value
                    if (cartItemProduct1.meta_data != null && !cartItemProduct1.meta_data.isNullOrEmpty()) {
                        val resultMetaData =
                            cartItemProduct1.meta_data.filter { m -> m.key == "_wc_points_earned" }

                        if (resultMetaData.isNotEmpty()) {
                            // The stored earned value overrides the computed points. A String
                            // value must be a whole number, because "12.5".toInt() throws
                            // NumberFormatException.
                            if (resultMetaData.first().value is Int) {
                                points = resultMetaData.first().value as Int
                            } else if (resultMetaData.first().value is String) {
                                points = (resultMetaData.first().value as String).toInt()
                            }
                        }
                    }

                    // Example: an empty single-product message keeps enable true, so the next
                    // check zeroes this item's points and the total shown is 0.
                    if (rewardsData.wc_points_rewards_single_product_message.isNotEmpty()) {
                        enable = false
                    }
                    // run the logic if isset single points message
                    // if enabled, don't run the logic
                    if (enable) {
                        points = 0
                    }
                    // rewardPoints is reset before the loop, so each success emission sums every
                    // item's points from zero.
                    rewardPoints += points
                    // The HTML is rewritten on every iteration, so the shown text ends with the
                    // sum over all items. An empty cart skips the loop and leaves the label
                    // untouched.
                    val totalPoints = "" + rewardPoints
                    binding.tvRewardPoints.text = Html.fromHtml(
                        "<font color = '#a1a1a1'>Complete your order and earn</font> <font color = '#333333'>" + totalPoints + " Points</font> <font color = '#a1a1a1'> for a discount on a future purchase.</font>",
                        Html.FROM_HTML_MODE_COMPACT
                    )
                }
            } else {
                // Any non-success result, including a loading state if one is emitted, hides the
                // points text and logs an error.
                binding.tvRewardPoints.visibility = View.GONE
                LogUtils.error(
                    CartFragment::class.java.name,
                    "Error in rewards API"
                )
            }
        }

        // Legacy ad path: it runs only when cart_page_toggle is 1 and at least one cart ad exists.
        // Only the first ad is loaded, and a missing unit id or position is passed as an empty
        // string.
        requireActivity().let {
            if (defaultData.theme?.app_monetization?.implementation_version.let { version ->
                    version.isNullOrEmpty() || version == "1"
                }) {
                defaultData.theme?.let { theme ->
                    theme.app_monetization?.android?.let { android ->
                        if (android.cart_page_toggle?.toInt() == 1) {
                            android.cart_page_ads?.let { ads ->
                                if (ads.isNotEmpty()) {
                                    val ad = ads.first()
                                    AdLoader().loadAd(
                                        requireActivity(),
                                        ad.ad_unit_id ?: "",
                                        ad.ad_position ?: "",
                                        binding.llAdTop,
                                        binding.llAdBottom
                                    ) {}
                                }
                            }
                        }
                    }
                }
            }
        }

        var wcProductRatingEnabled: Boolean
        var woocommerceStockFormat = ""
        if (settingsData != null) {
            for (i in settingsData.indices) {
                if (settingsData[i].id == "woocommerce_enable_reviews") {
                    wcProductRatingEnabled = settingsData[i].value == "yes"
                }
                if (settingsData[i].id == "woocommerce_stock_format") {
                    woocommerceStockFormat = settingsData[i].value.toString()
                }
            }

        }


        // removeCartItem calls notifyCartRefreshed on this shared view model. When the stored cart
        // still has items, the visible reward and coupon controls are tapped programmatically so
        // their listeners run.
        rewardsViewModel.cartRefreshed.observe(viewLifecycleOwner) {
            if (it) {
                if (ApiData.instance == null) ApiData.instance = ApiData()

                if (ApiData.getCartProducts(requireContext()).size > 0) {

                    if (binding.ivRewardsCancel.visibility == View.VISIBLE)
                        binding.ivRewardsCancel.performClick()
                    if (binding.rvAppliedCoupons.visibility == View.VISIBLE)
                        binding.ivCouponDiscount.performClick()

                }

            }
        }

        // Any item-count change rereads the stored cart and redraws the title count.
        cartViewModel.itemCount.observe(viewLifecycleOwner) {
            updateCartTitle()
        }

    }

    /**
     * Calculates and updates the total amount displayed in the cart.
     * The total is calculated by subtracting coupon and reward discounts from the subtotal
     * and adding tax.
     */
    fun updateTotals() {

        // The title is refreshed first, so a parse failure below still leaves the item count up to
        // date.
        updateCartTitle()

        try {
            // (subtotal) - coupon - rewards + tax = total
            val subTotal = binding.tvSubtotalAmount.text.toString().let {
                ShopUtils.parsePrice(
                    it,
                    settingsData!!,
                    HtmlUtils.htmlToText(defaultData.currency_symbol)
                )
            }

            // An empty label counts as 0.0. The leading "-" written by the observers is removed so
            // that the amount is subtracted once.
            val couponAmount = if (binding.tvCouponDiscountAmount.text.toString().isNotEmpty()) {
                ShopUtils.parsePrice(
                    binding.tvCouponDiscountAmount.text.toString()
                        .replace("-", ""),
                    settingsData!!,
                    HtmlUtils.htmlToText(defaultData.currency_symbol)
                )
            } else {
                0.0
            }


            val rewardsAmount = if (binding.tvRewardsAmount.text.toString().isNotEmpty()) {
                ShopUtils.parsePrice(
                    binding.tvRewardsAmount.text.toString()
                        .replace("-", ""),
                    settingsData!!,
                    HtmlUtils.htmlToText(defaultData.currency_symbol)
                )
            } else {
                0.0
            }

            val taxAmount = if (binding.tvCartTaxAmount.text.toString().isNotEmpty()) {
                ShopUtils.parsePrice(
                    binding.tvCartTaxAmount.text.toString(),
                    settingsData!!,
                    HtmlUtils.htmlToText(defaultData.currency_symbol)
                )
            } else {
                0.0
            }

            // Example: subtotal 50.00, coupon 5.00, rewards 2.00 and tax 3.00 give 46.00.
            val total = subTotal -
                    couponAmount -
                    rewardsAmount +
                    taxAmount

            // Example: subtotal 10.00 and coupon 15.00 give -5.00, which is displayed as the
            // currency symbol followed by "0.0".
            if (total < 0.0) { // IF total less than 0 than 0.0 should be displayed
                binding.tvTotalAmount.text = Html.fromHtml(
                    defaultData.currency_symbol
                            + "0.0",
                    Html.FROM_HTML_MODE_COMPACT
                )
            } else {

                // Double.toBigDecimal().toPlainString() avoids exponent notation: 1.0E7 becomes
                // "10000000" before it is formatted.
                binding.tvTotalAmount.text = ShopUtils.formatCurrency(
                    total.toBigDecimal().toPlainString().toString(),
                    settingsData!!,
                    HtmlUtils.htmlToText(defaultData.currency_symbol)
                )
            }

        } catch (ee: Exception) {
            // Any parse or format failure leaves the total label as it was and only prints the
            // stack trace.
            ee.printStackTrace()
        }
    }

    /**
     * Rebuilds the cart product list and recalculates the subtotal and the total.
     */
    fun refreshCart() {

        // These simulated taps run the reward-cancel and coupon-discount listeners, when attached,
        // before the list is rebuilt.
        binding.ivRewardsCancel.performClick()
        binding.ivCouponDiscount.performClick()

        val currencySymbol = HtmlUtils.htmlToText(defaultData.currency_symbol)

        // The callback receives the product, whether it was removed, its index and the new
        // quantity. Removal asks for confirmation, while a quantity change is written to ApiData
        // at once and then recomputes the prices.
        cartAdapter = CartAdapter(
            requireContext(),
            cartProducts,
        ) { prod, isRemoved, remIndex, newQty ->
            if (isRemoved) {
                // The dialog cannot be dismissed by tapping outside it. Only "yes" passes remIndex
                // to SelectionDialogClickListener, and "no" goes to DialogCancelListener.
                val alertDialog2 = AlertDialog.Builder(
                    requireContext()
                )
                alertDialog2.setMessage(
                    getString(R.string.deleteProd)
                )
                alertDialog2.setTitle(getString(R.string.alert_text))
                alertDialog2.setCancelable(false)
                alertDialog2.setPositiveButton(
                    getString(R.string.yes),
                    SelectionDialogClickListener(this, remIndex)
                )
                alertDialog2.setNegativeButton(
                    getString(R.string.no),
                    DialogCancelListener()
                )
                alertDialog2.create().show()
            } else {
                if (ApiData.instance == null) ApiData.instance = ApiData()
                ApiData.updateCartQuantity(
                    requireContext(),
                    prod.id,
                    newQty.toString()
                )

                // Coupon and reward amounts are read from the labels before anything is
                // recomputed, so the check below knows whether a discount was applied.
                var couponAmount = 0.0
                if (binding.tvCouponDiscountAmount.text.toString().isNotEmpty()) {
                    couponAmount = ShopUtils.parsePrice(
                        binding.tvCouponDiscountAmount.text.toString()
                            .replace("-", ""),
                        settingsData!!,
                        HtmlUtils.htmlToText(defaultData.currency_symbol)
                    )
                }

                var rewardsAmount = 0.0
                if (binding.tvRewardsAmount.text.toString().isNotEmpty()) {
                    rewardsAmount = ShopUtils.parsePrice(
                        binding.tvRewardsAmount.text.toString()
                            .replace("-", ""),
                        settingsData!!,
                        HtmlUtils.htmlToText(defaultData.currency_symbol)
                    )
                }

                // A new quantity of 0 is still saved above, but it skips the recalculation of the
                // subtotal, count and total.
                if (newQty > 0) {
                    val getPoints = cartProducts[remIndex].points

                    if (ApiData.instance == null) ApiData.instance = ApiData()
                    cartProducts = ApiData.getCartProducts(requireContext())

                    // Sum of the regular (old) prices and of the current prices, each times its quantity
                    val netMrpPrice =
                        cartProducts.map {
                            (ShopUtils.parsePrice(
                                it.oldPrice,
                                settingsData!!,
                                currencySymbol
                            ).toString().toBigDecimal()).multiply(
                                it.quantity.toBigDecimal()
                            )
                        }
                            .sumOf { it }

                    val netPrice =
                        cartProducts.map {
                            (ShopUtils.parsePrice(
                                it.price,
                                settingsData!!,
                                currencySymbol
                            ).toString().toBigDecimal()).multiply(
                                it.quantity.toBigDecimal()
                            )
                        }
                            .sumOf { it }

                    val netMRPPrice = ShopUtils.formatCurrency(
                        netMrpPrice.toPlainString().toString(),
                        settingsData!!,
                        currencySymbol
                    )

                    val netPriceActualFormat = ShopUtils.formatCurrency(
                        netPrice.toPlainString().toString(),
                        settingsData!!,
                        currencySymbol
                    )

                    // The current-price sum is preferred, and the old-price sum is used only when
                    // the current sum is not positive.
                    if (netPrice.toDouble() > 0.0) {
                        binding.tvSubtotalAmount.text = netPriceActualFormat
                    } else {
                        binding.tvSubtotalAmount.text = netMRPPrice
                    }

                    // Any applied coupon or reward is cleared after a quantity change by hiding
                    // the applied list and simulating both cancel taps, and the total is then
                    // recomputed.
                    if (couponAmount > 0.0 || rewardsAmount > 0.0) {
                        binding.rvAppliedCoupons.visibility = View.GONE
                        binding.ivCouponDiscount.performClick()
                        binding.ivRewardsCancel.performClick()
                    }
                    cartViewModel.updateCartCount(
                        requireContext()
                    )
                    updateTotals()
                }
            }
        }


        // A new vertical layout manager and the fresh adapter are set on every refresh.
        binding.rvCartProducts.layoutManager = LinearLayoutManager(
            requireContext(),
            LinearLayoutManager.VERTICAL,
            false
        )
        binding.rvCartProducts.isNestedScrollingEnabled = true
        binding.rvCartProducts.visibility = View.VISIBLE
        binding.rvCartProducts.adapter = cartAdapter

        // The empty-cart view and the scroll view swap visibility. updateTotals runs only in the
        // non-empty branch.
        if (cartProducts.isEmpty()) {
            binding.nestedScrollView.visibility = View.GONE
            binding.rlEmptyCart.visibility = View.VISIBLE
        } else {
            binding.nestedScrollView.visibility = View.VISIBLE
            binding.rlEmptyCart.visibility = View.GONE
            if (ApiData.instance == null) ApiData.instance = ApiData()
            // Rereads settings from ApiData into a local value that shadows the field for this
            // branch.
            val settingsData = ApiData.getSettingsData(requireContext())

            // Sum of the regular (old) prices and of the current prices, each times its quantity
            val netMrpPrice =
                cartProducts.map {
                    (ShopUtils.parsePrice(
                        it.oldPrice,
                        settingsData!!,
                        currencySymbol
                    ).toString().toBigDecimal()).multiply(
                        it.quantity.toBigDecimal()
                    )
                }
                    .sumOf { it }
            val netPrice =
                cartProducts.map {
                    (ShopUtils.parsePrice(
                        it.price,
                        settingsData!!,
                        currencySymbol
                    ).toString().toBigDecimal()).multiply(
                        it.quantity.toBigDecimal()
                    )
                }
                    .sumOf { it }

            val netPriceActualFormat = ShopUtils.formatCurrency(
                netPrice.toPlainString().toString(),
                settingsData!!,
                currencySymbol
            )

            val netMRPPrice = ShopUtils.formatCurrency(
                netPrice.toPlainString().toString(),
                settingsData,
                currencySymbol
            )

            // The label gets the netMRPPrice text when the old-price sum is positive, and
            // netPriceActualFormat otherwise.
            if (netMrpPrice.toDouble() > 0.0) {
                binding.tvSubtotalAmount.text = netMRPPrice
            } else {
                binding.tvSubtotalAmount.text = netPriceActualFormat
            }

            updateTotals()
        }
    }

    /**
     * Removes the item at the same index from ApiData and from cartProducts. An out-of-range index
     * or any other failure is caught and answered by a plain refreshCart.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun removeCartItem(position: Int) {
        try {
            if (ApiData.instance == null) ApiData.instance = ApiData()
            ApiData.removeCartProduct(position, requireContext())
            cartProducts.removeAt(position)
            // The count update and list rebuild come first, then the coupon and reward controls
            // are tapped and the shared rewards and redeemed-points state is reset.
            cartViewModel.updateCartCount(requireContext())
            refreshCart()
            binding.ivCouponDiscount.performClick()
            binding.ivRewardsCancel.performClick()

            rewardsViewModel.notifyCartRefreshed()
            cartViewModel.updateRedeemedPoints("")

            // refreshCart has already shown the empty-cart view. This also hides the now-empty
            // product list.
            if (cartProducts.isEmpty()) {
                binding.rvCartProducts.visibility = View.GONE
            }
        } catch (e: Exception) {
            refreshCart()
        }
    }

    /**
     * Counts units, not rows. Example: quantities "2" and "3" give "<cart> (5)". A quantity that
     * is not an integer makes toInt throw.
     */
    fun updateCartTitle() {
        if (ApiData.instance == null) ApiData.instance = ApiData()
        val prods = ApiData.getCartProducts(requireContext())

        var sumOfProds = 0
        for (i in prods) {
            sumOfProds += i.quantity.toInt()
        }
        if (sumOfProds == 0) {
            val cart = resources.getString(R.string.cart)
            binding.amsTitleBar.setTitleBarHeading(cart)
        } else {
            val cart = resources.getString(R.string.cart)
            binding.amsTitleBar.setTitleBarHeading("$cart ($sumOfProds)")
        }

    }

    /**
     * Builds the repository on the default API client created with the base class's deferredTasks
     * and cast to ApiInterface.
     */
    override fun createRepository(): BaseRepository {
        return CartRepository(
            NetworkUtils.createDefaultApi(deferredTasks) as ApiInterface
        )
    }

    /**
     * Inflates without attaching to the container, then checks each required id in turn while
     * recording the current id. The first missing view leaves the run block early, and the
     * exception names that id.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): CartBinding2 {
        val root = inflater.inflate(R.layout.fragment_cart, container, false)
        var missingId = R.id.ams_title_bar
        run {
            val amsTitleBar = ViewBindings.findChildViewById<AMSTitleBar>(root, missingId) ?: return@run
            missingId = R.id.apply_coupon
            ViewBindings.findChildViewById<Group>(root, missingId) ?: return@run
            missingId = R.id.btn_checkout
            val btnCheckout = ViewBindings.findChildViewById<AMSButtonView>(root, missingId) ?: return@run
            missingId = R.id.cv_apply_coupon
            val cvApplyCoupon = ViewBindings.findChildViewById<RelativeLayout>(root, missingId) ?: return@run
            missingId = R.id.cv_price_details
            ViewBindings.findChildViewById<RelativeLayout>(root, missingId) ?: return@run
            missingId = R.id.cv_redeem_rewards
            val cvRedeemRewards = ViewBindings.findChildViewById<RelativeLayout>(root, missingId) ?: return@run
            missingId = R.id.cv_redeem_rewards1
            val cvRedeemRewards1 = ViewBindings.findChildViewById<RelativeLayout>(root, missingId) ?: return@run
            missingId = R.id.cv_reward_points
            ViewBindings.findChildViewById<RelativeLayout>(root, missingId) ?: return@run
            missingId = R.id.group_cart_tax
            ViewBindings.findChildViewById<Group>(root, missingId) ?: return@run
            missingId = R.id.group_subtotal
            ViewBindings.findChildViewById<Group>(root, missingId) ?: return@run
            missingId = R.id.iv_applied_rewards_cross
            val ivAppliedRewardsCross = ViewBindings.findChildViewById<ImageView>(root, missingId) ?: return@run
            missingId = R.id.iv_apply_coupon
            ViewBindings.findChildViewById<ImageView>(root, missingId) ?: return@run
            missingId = R.id.iv_coupon_discount
            val ivCouponDiscount = ViewBindings.findChildViewById<ImageView>(root, missingId) ?: return@run
            missingId = R.id.iv_empty_cart
            ViewBindings.findChildViewById<ImageView>(root, missingId) ?: return@run
            missingId = R.id.iv_redeem_rewards
            ViewBindings.findChildViewById<ImageView>(root, missingId) ?: return@run
            missingId = R.id.iv_redeem_rewards1
            ViewBindings.findChildViewById<ImageView>(root, missingId) ?: return@run
            missingId = R.id.iv_reward_points
            ViewBindings.findChildViewById<ImageView>(root, missingId) ?: return@run
            missingId = R.id.iv_rewards_cancel
            val ivRewardsCancel = ViewBindings.findChildViewById<ImageView>(root, missingId) ?: return@run
            missingId = R.id.iv_rewards_next
            ViewBindings.findChildViewById<ImageView>(root, missingId) ?: return@run
            missingId = R.id.ll_ad_bottom
            val llAdBottom = ViewBindings.findChildViewById<LinearLayout>(root, missingId) ?: return@run
            missingId = R.id.ll_ad_top
            val llAdTop = ViewBindings.findChildViewById<LinearLayout>(root, missingId) ?: return@run
            missingId = R.id.nested_scroll_view
            val nestedScrollView = ViewBindings.findChildViewById<NestedScrollView>(root, missingId) ?: return@run
            missingId = R.id.rl_coupons
            ViewBindings.findChildViewById<RelativeLayout>(root, missingId) ?: return@run
            missingId = R.id.rl_empty_cart
            val rlEmptyCart = ViewBindings.findChildViewById<RelativeLayout>(root, missingId) ?: return@run
            missingId = R.id.rl_redeem_rewards
            ViewBindings.findChildViewById<RelativeLayout>(root, missingId) ?: return@run
            missingId = R.id.rv_applied_coupons
            val rvAppliedCoupons = ViewBindings.findChildViewById<RecyclerView>(root, missingId) ?: return@run
            missingId = R.id.rv_cart_products
            val rvCartProducts = ViewBindings.findChildViewById<RecyclerView>(root, missingId) ?: return@run
            missingId = R.id.tv_applied_rewards
            val tvAppliedRewards = ViewBindings.findChildViewById<TextView>(root, missingId) ?: return@run
            missingId = R.id.tv_cart_tax_amount
            val tvCartTaxAmount = ViewBindings.findChildViewById<TextView>(root, missingId) ?: return@run
            missingId = R.id.tv_cart_tax_head
            val tvCartTaxHead = ViewBindings.findChildViewById<TextView>(root, missingId) ?: return@run
            missingId = R.id.tv_coupon_discount_amount
            val tvCouponDiscountAmount = ViewBindings.findChildViewById<TextView>(root, missingId) ?: return@run
            missingId = R.id.tv_coupon_heading
            val tvCouponHeading = ViewBindings.findChildViewById<TextView>(root, missingId) ?: return@run
            missingId = R.id.tv_price_head
            ViewBindings.findChildViewById<TextView>(root, missingId) ?: return@run
            missingId = R.id.tv_reward_points
            val tvRewardPoints = ViewBindings.findChildViewById<TextView>(root, missingId) ?: return@run
            missingId = R.id.tv_rewards_amount
            val tvRewardsAmount = ViewBindings.findChildViewById<TextView>(root, missingId) ?: return@run
            missingId = R.id.tv_rewards_heading
            val tvRewardsHeading = ViewBindings.findChildViewById<TextView>(root, missingId) ?: return@run
            missingId = R.id.tv_subtotal_amount
            val tvSubtotalAmount = ViewBindings.findChildViewById<TextView>(root, missingId) ?: return@run
            missingId = R.id.tv_subtotal_heading
            ViewBindings.findChildViewById<TextView>(root, missingId) ?: return@run
            missingId = R.id.tv_total_amount
            val tvTotalAmount = ViewBindings.findChildViewById<TextView>(root, missingId) ?: return@run
            missingId = R.id.tv_total_heading
            ViewBindings.findChildViewById<TextView>(root, missingId) ?: return@run

            // Every view the binding needs is present, so the generated bind finds them too.
            return CartBinding2.bind(root)
        }
        // getResourceName returns "package:type/entry", so a missing checkout button reports
        // ".../id/btn_checkout".
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Tells BaseFragment which view model class to create for the viewModel property.
     */
    override fun getViewModelClass(): Class<CartViewModel2> {
        return CartViewModel2::class.java
    }

    override fun getApp(): Application {
        return requireActivity().application
    }

    /**
     * Left title bar taps go to the shared handleLeftButtonClick with this fragment.
     */
    override fun onLeftButtonClick(btn: AMSTitleBar.LeftButton) {
        handleLeftButtonClick(btn, this)
    }

    /**
     * Empty callbacks: loading events and search text changes have no effect on this screen.
     */
    fun onLoadStart() {}
    fun onLoadEnd() {}
    override fun onSearchTextChanged(textValue: String) {}

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
