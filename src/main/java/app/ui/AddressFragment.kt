/*
 * Shows a billing card and a shipping card in a Compose view under a title bar. When opened from
 * the cart, it also shows an optional create-account row and a Continue button. onViewCreated runs
 * in a fixed order: it loads cached default, settings and login data, works out the checkout flags
 * from the account settings, draws the cards from a cached profile or from local data, and asks
 * AddressViewModel for a fresh profile when login data exists. It also filters the country list by
 * the store settings and saves separate billing and shipping lists through ApiData. The
 * activity-scoped AddressFormViewModel links this screen to the editor screens: its LiveData
 * values trigger redraws here, and the flags set here travel to those screens as arguments.
 */
package app.ui

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBindings
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.countries.CountryDataItem
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData
import com.obdaria.moviesmafia.network.models.login.LoginData
import com.obdaria.moviesmafia.network.models.settings.SettingsData
import com.obdaria.moviesmafia.network.models.userProfile.Billing
import com.obdaria.moviesmafia.network.models.userProfile.Shipping
import app.databinding.FragmentAddressComposeBinding
import app.repository.AddressRepository
import app.viewmodel.AddressFormViewModel
import app.viewmodel.AddressViewModel
import app.ui2.BaseFragment
import ads.ShopUtils
import app.network.NetworkUtils
import com.obvomex.baselibrary.titlebar.AMSTitleBar.TitleBarListener
import app.theme.appFontFamily
import app.theme.getGradient
import app.theme.gradientBrush
import app.network.ApiInterface
import app.network.Resource

/**
 * The generic arguments bind the base fragment to AddressViewModel, the compose binding and
 * AddressRepository. createBinding, createRepository and getViewModelClass supply one each.
 */
class AddressFragment : BaseFragment<AddressViewModel, FragmentAddressComposeBinding, AddressRepository>() {

    /**
     * Obtained from the host activity rather than this fragment, so any fragment of that activity
     * that asks for it gets the same instance. Its isLoadingBilling, isLoadingProfile and
     * isSubmitting values make this screen redraw, and this screen writes isSaving and
     * isLoadingShipping.
     */
    val addressFormViewModel: AddressFormViewModel by activityViewModels()


    /**
     * Assigned at the start of onViewCreated. showAddresses reads it for the Continue button
     * colors when fromCartScreen is true, so a call before that assignment would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var defaultData: DefaultData
    /**
     * Store settings list. When it is null, onViewCreated skips the country filtering, so neither
     * country list nor the shippingDisabled flag is saved.
     */
    private var settingsData: SettingsData? = null
    /**
     * Loaded only when the isLoggedIn preference is true. A non-null value is what makes
     * onViewCreated request the user profile.
     */
    private var loginData: LoginData? = null
    /**
     * Read from the from_cart_screen argument and false when no arguments are set. It chooses the
     * title and decides whether the create-account row and the Continue button are drawn.
     */
    private var fromCartScreen: Boolean = false
    /**
     * Computed in onViewCreated only for the cart flow. This flag shows the create-account row,
     * and it is also passed, with the next two, as arguments to the billing and shipping editors.
     */
    private var showCreateAccount = false
    private var updateProfileInCheckout = false
    /**
     * Starting state of the create-account radio. A click on the row flips it, so it holds the
     * current choice that the Continue click and the editor arguments read.
     */
    private var radioDefaultSelection = false
    /**
     * Last addresses known to this screen, taken from the cached or fetched profile. Observers
     * fall back to them when no local billing or shipping data is stored.
     */
    private var billing: Billing? = null
    private var shipping: Shipping? = null

    /**
     * Taken from the host activity, so this needs the fragment to be attached.
     */
    override fun getApp(): Application =
        requireActivity().application

    /**
     * Inflates the layout and checks that both the compose view and the title bar exist before
     * binding. If either is absent it throws a NullPointerException whose message names the
     * missing resource id.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentAddressComposeBinding {
        val root = inflater.inflate(R.layout.fragment_address_compose, container, false)
        val ams_compose_view: ComposeView =
            ViewBindings.findChildViewById(root, R.id.ams_compose_view) ?: throw NullPointerException(
                "Missing required view with ID: ".plus(root.resources.getResourceName(R.id.ams_compose_view))
            )
        val ams_title_bar: AMSTitleBar =
            ViewBindings.findChildViewById(root, R.id.ams_title_bar) ?: throw NullPointerException(
                "Missing required view with ID: ".plus(root.resources.getResourceName(R.id.ams_title_bar))
            )
        return FragmentAddressComposeBinding.bind(root)
    }

    override fun createRepository(): AddressRepository {
        // The repository uses the API built by NetworkUtils with the base fragment's
        // deferredTasks. The cast throws ClassCastException if the built object is not an
        // ApiInterface.
        return AddressRepository(NetworkUtils.createDefaultApi(deferredTasks) as ApiInterface)
    }

    /**
     * Matches the AddressViewModel type argument given to the base fragment.
     */
    override fun getViewModelClass(): Class<AddressViewModel> {
        return AddressViewModel::class.java
    }

    companion object {
        val defaultIndex = 0
    }

    /**
     * Replaces the whole Compose content on every call, so each observer in onViewCreated redraws
     * both cards by calling this again with the addresses it picked. A null billing or shipping
     * leaves that card with only its heading and edit icon.
     */
    fun showAddresses(billing: Billing?, shipping: Shipping?) {
        binding.amsComposeView.setContent {
            // Cards are stacked in order: billing, shipping, then the cart-only controls. The top
            // padding is 16 dp for the first card and 9 dp for the ones after it.
            Column(
                modifier = Modifier
                    .background(colorResource(R.color.white_seven))
            ) {
                // BILLING Card
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 0.dp)
                        .background(colorResource(id = R.color.white), RoundedCornerShape(10.dp))
                        .border(
                            1.dp,
                            colorResource(id = R.color.white_eight),
                            RoundedCornerShape(10.dp)
                        )
                ) {
                    Column(modifier = Modifier.padding(14.dp)) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                        ) {
                            Text(
                                modifier = Modifier
                                    .padding(top = 2.dp)
                                    .weight(1f),
                                text = getString(R.string.billing),
                                color = colorResource(id = R.color.black_four),
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Bold,
                                fontFamily = appFontFamily()
                            )
                            Image(
                                painter = painterResource(id = R.drawable.ic_edit_new),
                                contentDescription = "",
                                modifier = Modifier.clickable {
                                    // Opens the billing editor with the three checkout flags as
                                    // they are at click time, because the lambda reads the fields
                                    // rather than copies. is_edit_address is always true from this
                                    // screen.
                                    val fragment = BillingDetailsFragment()
                                    fragment.arguments = Bundle().apply {
                                        putBoolean("from_cart_screen", fromCartScreen)
                                        putBoolean("update_profile_in_checkout", updateProfileInCheckout)
                                        putBoolean("radio_default_selection", radioDefaultSelection)
                                        putBoolean("is_edit_address", true)
                                    }
                                    showFragment(fragment)
                                }
                            )
                        }

                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 10.dp)
                        ) {
                            Column(modifier = Modifier) {
                                // Each line below is drawn only for a non-empty value, and every
                                // line after the name gets 3.7 dp of top spacing, so a missing
                                // field leaves no gap.
                                billing?.let { billingData ->
                                    // Show full name
                                    if (!billingData.first_name.isNullOrEmpty() || !billingData.last_name.isNullOrEmpty()) {
                                        // Worked cases: first_name "Ana" and last_name "Lee" give
                                        // "Ana Lee", while a null first_name and last_name "Lee"
                                        // give "Lee". The else branch is not reached, because the
                                        // surrounding check needs at least one non-empty part.
                                        val fullName = when {
                                            !billingData.first_name.isNullOrEmpty() && !billingData.last_name.isNullOrEmpty() -> "${billingData.first_name} ${billingData.last_name}"
                                            !billingData.first_name.isNullOrEmpty() -> billingData.first_name
                                            !billingData.last_name.isNullOrEmpty() -> billingData.last_name
                                            else -> ""
                                        }
                                        if (fullName.isNotEmpty()) {
                                            Text(
                                                text = fullName,
                                                color = colorResource(id = R.color.warm_grey_two),
                                                fontSize = 12.sp,
                                                fontWeight = FontWeight.Normal,
                                                fontFamily = appFontFamily()
                                            )
                                        }
                                    }

                                    // Show company name
                                    if (!billingData.company.isNullOrEmpty()) {
                                        Text(
                                            modifier = Modifier.padding(top = 3.7.dp),
                                            text = billingData.company,
                                            color = colorResource(id = R.color.warm_grey_two),
                                            fontSize = 12.sp,
                                            fontWeight = FontWeight.Normal,
                                            fontFamily = appFontFamily()
                                        )
                                    }

                                    // Show email
                                    if (!billingData.email.isNullOrEmpty()) {
                                        Text(
                                            modifier = Modifier.padding(top = 3.7.dp),
                                            text = billingData.email,
                                            color = colorResource(id = R.color.warm_grey_two),
                                            fontSize = 12.sp,
                                            fontWeight = FontWeight.Normal,
                                            fontFamily = appFontFamily()
                                        )
                                    }

                                    // Show phone number
                                    if (!billingData.phone.isNullOrEmpty()) {
                                        Text(
                                            modifier = Modifier.padding(top = 3.7.dp),
                                            text = billingData.phone,
                                            color = colorResource(id = R.color.warm_grey_two),
                                            fontSize = 12.sp,
                                            fontWeight = FontWeight.Normal,
                                            fontFamily = appFontFamily()
                                        )
                                    }

                                    // Show address in comma-separated format
                                    val addressLine = formatAddressLine(
                                        billingData.address_1,
                                        billingData.address_2,
                                        billingData.city,
                                        billingData.state,
                                        billingData.country,
                                        billingData.postcode
                                    )
                                    // formatAddressLine returns an empty string when all six parts
                                    // are empty, which hides this line. The address is the last
                                    // line, so it also gets 2 dp of bottom spacing.
                                    if (addressLine.isNotEmpty()) {
                                        Text(
                                            modifier = Modifier.padding(top = 3.7.dp, bottom = 2.dp),
                                            text = addressLine,
                                            color = colorResource(id = R.color.warm_grey_two),
                                            fontSize = 12.sp,
                                            fontWeight = FontWeight.Normal,
                                            fontFamily = appFontFamily()
                                        )
                                    }
                                }
                            }
                        }
                    }
                }

                // SHIPPING Card
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 9.dp, end = 16.dp, bottom = 0.dp)
                        .background(colorResource(id = R.color.white), RoundedCornerShape(10.dp))
                        .border(
                            1.dp,
                            colorResource(id = R.color.white_eight),
                            RoundedCornerShape(10.dp)
                        )
                ) {
                    Column(modifier = Modifier.padding(14.dp)) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                        ) {
                            Text(
                                modifier = Modifier
                                    .padding(top = 2.dp)
                                    .weight(1f),
                                text = getString(R.string.shipping),
                                color = colorResource(id = R.color.black_four),
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Bold,
                                fontFamily = appFontFamily()
                            )
                            Image(
                                painter = painterResource(id = R.drawable.ic_edit_new),
                                contentDescription = "",
                                modifier = Modifier.clickable {
                                    // Same argument set as the billing editor, so both editors see
                                    // identical checkout flags.
                                    val fragment = ShippingDetailsFragment()
                                    fragment.arguments = Bundle().apply {
                                        putBoolean("from_cart_screen", fromCartScreen)
                                        putBoolean("update_profile_in_checkout", updateProfileInCheckout)
                                        putBoolean("radio_default_selection", radioDefaultSelection)
                                        putBoolean("is_edit_address", true)
                                    }
                                    showFragment(fragment)
                                }
                            )
                        }

                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 10.dp)
                        ) {
                            Column(modifier = Modifier) {
                                // Unlike the billing card, the shipping card shows only name,
                                // company and address; email and phone are not drawn here.
                                shipping?.let { shippingData ->
                                    // Show full name
                                    if (!shippingData.first_name.isNullOrEmpty() || !shippingData.last_name.isNullOrEmpty()) {
                                        val fullName = when {
                                            !shippingData.first_name.isNullOrEmpty() && !shippingData.last_name.isNullOrEmpty() -> "${shippingData.first_name} ${shippingData.last_name}"
                                            !shippingData.first_name.isNullOrEmpty() -> shippingData.first_name
                                            !shippingData.last_name.isNullOrEmpty() -> shippingData.last_name
                                            else -> ""
                                        }
                                        if (fullName.isNotEmpty()) {
                                            Text(
                                                text = fullName,
                                                color = colorResource(id = R.color.warm_grey_two),
                                                fontSize = 12.sp,
                                                fontWeight = FontWeight.Normal,
                                                fontFamily = appFontFamily()
                                            )
                                        }
                                    }

                                    // Show company name
                                    if (!shippingData.company.isNullOrEmpty()) {
                                        Text(
                                            modifier = Modifier.padding(top = 3.7.dp),
                                            text = shippingData.company,
                                            color = colorResource(id = R.color.warm_grey_two),
                                            fontSize = 12.sp,
                                            fontWeight = FontWeight.Normal,
                                            fontFamily = appFontFamily()
                                        )
                                    }

                                    // Show address in comma-separated format
                                    val addressLine = formatAddressLine(
                                        shippingData.address_1,
                                        shippingData.address_2,
                                        shippingData.city,
                                        shippingData.state,
                                        shippingData.country,
                                        shippingData.postcode
                                    )
                                    if (addressLine.isNotEmpty()) {
                                        Text(
                                            modifier = Modifier.padding(top = 3.7.dp, bottom = 2.dp),
                                            text = addressLine,
                                            color = colorResource(id = R.color.warm_grey_two),
                                            fontSize = 12.sp,
                                            fontWeight = FontWeight.Normal,
                                            fontFamily = appFontFamily()
                                        )
                                    }
                                }
                            }
                        }
                    }
                }

                // CREATE ACCOUNT TOGGLE / CONTINUE BUTTON
                if (fromCartScreen) {
                    // Compose state seeded from radioDefaultSelection. It only picks the radio
                    // icon, while the field keeps the value that the Continue click and any later
                    // showAddresses call read.
                    var radioSelected by remember { mutableStateOf(radioDefaultSelection) }
                    if (showCreateAccount) {
                        // Drawn only in the cart flow and only when showCreateAccount is true. The
                        // clip and clickable make the whole rounded row the tap target.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 16.dp, top = 9.dp, end = 16.dp, bottom = 0.dp)
                                .background(colorResource(id = R.color.white), RoundedCornerShape(10.dp))
                                .border(
                                    1.dp,
                                    colorResource(id = R.color.white_eight),
                                    RoundedCornerShape(10.dp)
                                )
                                .clip(RoundedCornerShape(10.dp))
                                .clickable {
                                    // Flips the field first and then copies it into the state so
                                    // the two stay equal; the state change redraws the icon.
                                    radioDefaultSelection = !radioDefaultSelection
                                    radioSelected = radioDefaultSelection
                                },
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Image(
                                painter = painterResource(id = if (radioSelected) R.drawable.ic_radio_checked_2 else R.drawable.ic_radio_unchecked),
                                contentDescription = "",
                                modifier = Modifier
                                    .padding(horizontal = 10.dp, vertical = 20.dp)
                                    .size(20.dp)
                            )
                            Text(
                                text = getString(R.string.createAccount),
                                color = colorResource(id = R.color.black_three),
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Normal,
                                fontFamily = appFontFamily()
                            )
                        }
                    }
                    // CONTINUE BUTTON
                    val buttonTextColor = defaultData.theme?.base_style?.button_text_color_object?.app_data?.colors?.takeIf { it.isNotEmpty() }
                        ?.let { Color(android.graphics.Color.parseColor(it[0].hex.toString())) } ?: Color.White
                    // The text color above comes from the first hex entry in the theme's button
                    // text colors. It falls back to white when the chain is null or the list is
                    // empty, and android.graphics.Color.parseColor throws IllegalArgumentException
                    // for a string it cannot parse.
                    val buttonTextStyle = TextStyle(
                        color = buttonTextColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = appFontFamily()
                    )

                    // A gradient from the theme wins over the plain button color
                    val buttonGradient = defaultData.theme?.base_style?.button_color_object?.app_data?.let { getGradient(it) }
                    // button_color is parsed the same way, so a malformed value throws
                    // IllegalArgumentException while the content is being built.
                    val buttonColor = defaultData.theme?.base_style?.button_color?.let {
                        Color(android.graphics.Color.parseColor(it))
                    }
                    // Precedence is gradient, then plain color, then white. For example, a theme
                    // with both a gradient and button_color paints the gradient.
                    var buttonBrush: Brush = SolidColor(Color.White)
                    if (buttonGradient != null) {
                        buttonBrush = gradientBrush(buttonGradient)
                    } else if (buttonColor != null) {
                        buttonBrush = SolidColor(buttonColor)
                    }

                    // The whole padded box is the tap target for Continue.
                    Box(
                        modifier = Modifier
                            .padding(horizontal = 16.dp, vertical = 20.dp)
                            .fillMaxWidth()
                            .background(buttonBrush, RoundedCornerShape(6.dp))
                            .clickable {
                                // isLoadingShipping becomes true only when the create-account row
                                // is shown and its radio is on. With the row hidden it is false,
                                // whatever radioDefaultSelection holds.
                                addressFormViewModel.isLoadingShipping.value = showCreateAccount && radioDefaultSelection
                                showFragment(AdditionalFieldsFragment())
                            }
                            .clip(RoundedCornerShape(6.dp))
                    ) {
                        Text(
                            text = getString(R.string.continue_),
                            modifier = Modifier
                                .align(Alignment.Center)
                                .padding(12.3.dp),
                            fontSize = 16.sp,
                            style = buttonTextStyle
                        )
                    }
                }
            }
        }
    }

    /**
     * Joins the non-empty parts with ", " in the order address 1, address 2, city, state, country,
     * postcode, and swaps the country and state codes for names from ApiData's country list.
     * Example: "12 Main St", "", "Springfield", "", "", "12345" gives "12 Main St, Springfield,
     * 12345".
     */
    private fun formatAddressLine(
        address1: String,
        address2: String,
        city: String,
        state: String,
        country: String,
        postcode: String
    ): String {
        // Check if all fields are empty
        if (!ShopUtils.anyNotEmpty(address1, address2, city, state, country, postcode)) {
            // With nothing to show, the caller skips the Text for an empty result.
            return ""
        }

        // Start with address_1 if not empty
        var address = if (address1.isNotEmpty()) address1 else ""

        // Append address_2 if not empty
        if (address2.isNotEmpty()) {
            address = "$address, $address2"
        }

        // Append city if not empty
        if (city.isNotEmpty()) {
            address = "$address, $city"
        }

        // Get full name for country and state
        var countryLongName = country
        var stateLongName = state

        // The country code is matched without regard to case, so "us" finds an entry with code
        // "US". The state is then searched only within that matched country's states, also without
        // regard to case.
        val allCountries = ApiData.getAllCountries(requireContext())
        val filterCountry = allCountries.filter { it.code.equals(country, ignoreCase = true) }
        if (filterCountry.isNotEmpty()) {
            // When a country matches, its name replaces the code. Without a match, the raw codes
            // are kept for both country and state.
            countryLongName = filterCountry[0].name
            val filterState = filterCountry[0].states.filter { it.code.equals(state, ignoreCase = true) }
            if (filterState.isNotEmpty()) {
                stateLongName = filterState[0].name
            }
        }

        // Append state if not empty
        if (state.isNotEmpty()) {
            // Appending depends on the raw state code, so a non-empty code with no matching state
            // still appears as the code itself.
            address = "$address, $stateLongName"
        }

        // Append country if not empty
        if (country.isNotEmpty()) {
            address = "$address, $countryLongName"
        }

        // Append postcode if not empty
        if (postcode.isNotEmpty()) {
            address = "$address, $postcode"
        }

        if (address.endsWith(", ")) {
            address.replace(", ", "")
        }
        return address
    }

    /**
     * Order matters here. defaultData must be loaded before any showAddresses call, and
     * fromCartScreen must be read before the checkout flags are computed. The flags must be set
     * before the first showAddresses, whose click handlers and Continue button read them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        defaultData = ApiData.getDefaultData(requireContext())
        settingsData = ApiData.getSettingsData(requireContext())
        // Login data is read only when the isLoggedIn preference is set; otherwise loginData stays
        // null and no profile request is made.
        if (requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                .getBoolean("isLoggedIn", false)
        ) {
            loginData = ApiData.getLoginData(requireContext())
        }

        // getBoolean returns false when the key is missing, so a plain navigation without
        // arguments gives the address flow rather than the cart flow.
        arguments?.let {
            fromCartScreen = it.getBoolean("from_cart_screen")
        }
        if (fromCartScreen) {
            binding.amsTitleBar.setTitleBarHeading(getString(R.string.select_address))
        } else {
            binding.amsTitleBar.setTitleBarHeading(getString(R.string.address))
        }



        // Only the back button is wired; the right-button and search callbacks below do nothing.
        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)

        binding.amsTitleBar.setTitleBarListener(object : TitleBarListener {
            override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
                // Back handling is passed to the base fragment's handleLeftButtonClick together
                // with this fragment.
                handleLeftButtonClick(button, this@AddressFragment)
            }

            override fun onRightButtonClick(rightButton: AMSTitleBar.RightButton) {
            }

            override fun onSearchTextChanged(textValue: String) {
            }
        })



        if (fromCartScreen) {
            // Each known account setting id sets its flag only when its value is exactly "yes".
            // Unknown ids are ignored, and a repeated id keeps the last value seen.
            val loginList = defaultData.account_settings

            var enable_checkout_login_reminder = false;
            var enable_guest_checkout = false;
            var enable_signup_and_login_from_checkout = false;

            if (loginList != null) {
                for (setting in loginList) {
                    when (setting.id) {
                        "woocommerce_enable_checkout_login_reminder" -> enable_checkout_login_reminder =
                            setting.value == "yes"

                        "woocommerce_enable_guest_checkout" -> enable_guest_checkout =
                            setting.value == "yes"

                        "woocommerce_enable_signup_and_login_from_checkout" -> enable_signup_and_login_from_checkout =
                            setting.value == "yes"
                    }
                }
            }

            var isOnlyGuestCheckoutAllowed = false;
            var isOnlySignupAndLoginAllowed = false;
            var isAllOptionsAllowd = false;


            // Net effect of the branches: isAllOptionsAllowd is guest && signup,
            // isOnlySignupAndLoginAllowed is !guest && signup, and isOnlyGuestCheckoutAllowed is
            // simply signup. The login reminder setting never changes the outcome, and with signup
            // off all three stay false.
            if (enable_checkout_login_reminder && enable_guest_checkout && enable_signup_and_login_from_checkout) {
                isAllOptionsAllowd = true
                isOnlyGuestCheckoutAllowed = true
            } else if (!enable_checkout_login_reminder && enable_guest_checkout && enable_signup_and_login_from_checkout) {
                isAllOptionsAllowd = true
                isOnlyGuestCheckoutAllowed = true
            } else if (!enable_guest_checkout && enable_signup_and_login_from_checkout) {
                isOnlyGuestCheckoutAllowed = true
                isOnlySignupAndLoginAllowed = true
            }


            // isSaving is true only for a logged-out user when guest checkout is off and signup is
            // on. For example, guest "no", signup "yes" and not logged in give true; logging in
            // turns it false.
            addressFormViewModel.isSaving.value = !requireContext().getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            ).getBoolean(
                "isLoggedIn",
                false
            ) && isOnlySignupAndLoginAllowed

            // True only when the theme value is exactly 1; a missing value anywhere in the chain
            // gives false.
            val showupdateProfileInCheckout =
                defaultData.theme?.app_settings?.checkout_settings?.show_update_profile_toogle_on_checkout == 1

            // Resulting flags: all options and logged in show no create-account row, and the
            // update-profile flag and the radio follow the theme toggle. All options and logged
            // out show the row with the radio on, since isOnlyGuestCheckoutAllowed is true
            // whenever isAllOptionsAllowd is. Toggle only sets update-profile and the radio on
            // when logged in and clears everything otherwise.
            if (isAllOptionsAllowd || showupdateProfileInCheckout) {
                if (isAllOptionsAllowd){
                    if (requireContext().getSharedPreferences(
                            "CMS_SHARED_PREFERENCES",
                            Context.MODE_PRIVATE
                        ).getBoolean("isLoggedIn", false)
                    ) {
                        showCreateAccount = false;
                        updateProfileInCheckout = false;
                        radioDefaultSelection = false;

                        if (showupdateProfileInCheckout) {
                            updateProfileInCheckout = true;
                            radioDefaultSelection = true;
                        }
                    }else{
                        showCreateAccount = true;
                        updateProfileInCheckout = false;
                        radioDefaultSelection =isOnlyGuestCheckoutAllowed
                    }

                }else{
                    if (requireContext().getSharedPreferences(
                            "CMS_SHARED_PREFERENCES",
                            Context.MODE_PRIVATE
                        ).getBoolean("isLoggedIn", false)
                    ) {
                        showCreateAccount = false;
                        updateProfileInCheckout = true;
                        radioDefaultSelection = true;
                    }else{
                        showCreateAccount = false;
                        updateProfileInCheckout = false;
                        radioDefaultSelection =false
                    }

                }

            } else {
                // radioDefaultSelection is left at its current value here, which is false for a
                // fresh fragment.
                showCreateAccount = false;
                updateProfileInCheckout = false;
            }

        }


        // The cached profile is drawn right away; the request below refreshes it later through the
        // userProfile observer.
        var userProfileData = ApiData.getUserProfileData(requireContext())
        if (loginData != null) {
            // The header is token_type, a space and access_token, for example "Bearer abc". The !!
            // requires defaultData to carry the profile API URL; otherwise a NullPointerException
            // is thrown.
            viewModel.fetchUserProfile(
                defaultData.api_version_info?.api_ams_wc_get_user_profile?.apiUrl!!,
                loginData!!.token_type + " " + loginData!!.access_token
            )
        }

        if (userProfileData == null) {

            if (!requireContext().getSharedPreferences(
                    "CMS_SHARED_PREFERENCES",
                    Context.MODE_PRIVATE
                ).getBoolean("isLoggedIn", false)
            ) {
                // Logged out with no cached profile: locally saved addresses win, falling back to
                // the fields, which are null on a first run.
                val localBilling =
                    ApiData.getLocalBillingData(requireContext()) ?: billing
                val localShipping =
                    ApiData.getLocalShippingData(requireContext()) ?: shipping
                showAddresses(localBilling, localShipping)
            } else {
                // Logged in but nothing cached yet: userProfileData is null here, so both fields
                // are cleared and the cards stay empty until the fetched profile arrives.
                billing = userProfileData?.billing
                shipping = userProfileData?.shipping
                showAddresses(userProfileData?.billing, userProfileData?.shipping)
            }
        } else {

            // A cached profile becomes the fields' source, so later observers fall back to it.
            billing = userProfileData?.billing
            shipping = userProfileData?.shipping
            showAddresses(userProfileData?.billing, userProfileData?.shipping)
        }

        // Reloads the cached profile on each change of isLoadingBilling and redraws only when one
        // exists. LiveData also delivers a value already set as soon as the view lifecycle is
        // active, so this can run right after the view is created.
        addressFormViewModel.isLoadingBilling.observe(viewLifecycleOwner) {
            userProfileData = ApiData.getUserProfileData(requireContext())
            if (userProfileData != null) {
                billing = userProfileData?.billing
                shipping = userProfileData?.shipping
                showAddresses(billing, shipping)
            }

        }



        // Filters the full country list by the store's allowed-countries settings, then derives
        // the shipping list, and saves each list through ApiData.
        if (settingsData != null) {

            var filterCountryCode = arrayListOf<CountryDataItem?>()
            var allCountries = ApiData.getAllCountries(
                requireContext()
            ).toMutableList()

            val allowedCountriesList =
                settingsData!!.filter { it.id == "woocommerce_allowed_countries" }

            // A missing woocommerce_allowed_countries entry allows every country. A value other
            // than "all", "all_except" or "specific" matches no branch, so an empty list is saved.
            if (allowedCountriesList!!.isNotEmpty()) {

                when (allowedCountriesList[0].value.toString()) {
                    "all" -> {
                        filterCountryCode = ArrayList(allCountries)
                    }

                    "all_except" -> {
                        // The exclusion setting holds either one code as a String or a list of
                        // codes. When the entry is missing, the billing list stays empty.
                        val idList =
                            settingsData!!.filter { it.id == "woocommerce_all_except_countries" }
                        var specific_allowed_countries = ""
                        var specific_allowed_countries_list = arrayListOf<String>()
                        if (idList!!.isNotEmpty()) {
                            if (idList!![0].value is String) {
                                specific_allowed_countries = idList!![0].value.toString()
                            } else if (idList!![0].value is ArrayList<*>) {
                                specific_allowed_countries_list =
                                    idList!![0].value as ArrayList<String>
                            }


                            val remainingCountries = ArrayList(allCountries)
                            if (specific_allowed_countries_list.isNotEmpty()) {
                                for (countryCode in specific_allowed_countries_list) {
                                    // removeAll changes a copy of the list returned by
                                    // getAllCountries, so the shipping lists below, filtered from
                                    // that list, keep the excluded billing countries.
                                    remainingCountries.removeAll { it.code == countryCode }
                                }
                            } else {
                                // Single-code case: for example "US" removes only entries whose
                                // code equals it exactly, with case counting.
                                remainingCountries.removeAll { it.code == specific_allowed_countries }
                            }

                            filterCountryCode = remainingCountries

                        }


                    }

                    "specific" -> {
                        val idList =
                            settingsData!!.filter { it.id == "woocommerce_specific_allowed_countries" }
                        var specific_allowed_countries = ""
                        var specific_allowed_countries_list = arrayListOf<String>()
                        if (idList!!.isNotEmpty()) {
                            if (idList!![0].value is String) {
                                specific_allowed_countries = idList!![0].value.toString()
                            } else if (idList!![0].value is ArrayList<*>) {
                                specific_allowed_countries_list =
                                    idList!![0].value as ArrayList<String>
                            }
                        }



                        if (specific_allowed_countries_list.isNotEmpty()) {
                            // Codes are compared exactly here, with case counting, unlike the
                            // lookup in formatAddressLine. For example, a setting of ["DE","FR"]
                            // keeps just those two entries.
                            filterCountryCode = ArrayList(allCountries.filter {
                                specific_allowed_countries_list.contains(it.code)
                            })
                        } else {
                            filterCountryCode = ArrayList(allCountries.filter {
                                it.code == specific_allowed_countries
                            })
                        }
                    }
                }


            } else {
                filterCountryCode = ArrayList(allCountries)
            }
            // The billing list is saved before the shipping list is built, because several
            // shipping cases below reuse it.
            ApiData.saveBillingCountries(requireContext(), filterCountryCode)


            // save shipping countries; without a usable setting they follow the billing countries
            var shippingDisabled = false
            var filterShippingCountry = arrayListOf<CountryDataItem?>()
            val shipToCountriesList =
                settingsData!!.filter { it.id == "woocommerce_ship_to_countries" }

            // A missing, empty or unrecognized ship-to value reuses the billing list object
            // itself, not a copy.
            if (shipToCountriesList.isNotEmpty()) {

                val shipToCountriesValue = shipToCountriesList[0].value.toString()

                if (shipToCountriesValue != "") {
                    // "all" uses the full list, including any countries the billing rules
                    // excluded.
                    if (shipToCountriesValue == "all") {
                        filterShippingCountry = ArrayList(allCountries)
                    } else if (shipToCountriesValue == "disabled") {
                        // With shipping disabled, filterShippingCountry stays empty, so an empty
                        // list is saved.
                        shippingDisabled = true
                    } else if (shipToCountriesValue == "specific") {

                        val idList =
                            settingsData!!.filter { it.id == "woocommerce_specific_ship_to_countries" }
                        var specific_ship_to_countries = ""
                        var specific_ship_to_countries_list = arrayListOf<String>()
                        if (idList!!.isNotEmpty()) {
                            if (idList!![0].value is String) {
                                specific_ship_to_countries = idList!![0].value.toString()
                            } else if (idList!![0].value is ArrayList<*>) {
                                specific_ship_to_countries_list = idList!![0].value as ArrayList<String>
                            }
                        }

                        // Same exact-code matching as the billing "specific" case, applied to the
                        // ship-to setting.
                        if (specific_ship_to_countries_list.isNotEmpty()) {
                            filterShippingCountry = ArrayList(allCountries.filter {
                                specific_ship_to_countries_list.contains(it.code)
                            })
                        } else {
                            filterShippingCountry = ArrayList(allCountries.filter {
                                it.code == specific_ship_to_countries
                            })
                        }
                    } else {
                        filterShippingCountry = filterCountryCode
                    }
                } else {
                    filterShippingCountry = filterCountryCode
                }
            } else {
                filterShippingCountry = filterCountryCode
            }
            // The shippingDisabled flag on the ApiData instance is set only inside this block, so
            // without settings it keeps its previous value.
            ApiData.getInstance().shippingDisabled = shippingDisabled
            ApiData.saveShippingCountries(requireContext(), filterShippingCountry)

        }

        // Registered after fetchUserProfile was called. LiveData gives an observer the latest
        // value when it becomes active, so a result that arrived earlier is still seen; an error
        // leaves the cards as they are.
        viewModel.userProfile.observe(viewLifecycleOwner) { res ->
            when (res) {
                // AddressUserProfileLoader resets the value to null after delivering it; a null
                // matched no branch here and threw NoWhenBranchMatchedException.
                null -> {}
                is Resource.Error -> {


                }

                is Resource.Success -> {


                    // On success the profile is cached as JSON and becomes the fields' source, and
                    // the local billing and shipping preference entries are removed before the
                    // redraw.
                    val _userProfile = res.data

                    ApiData
                        .saveUserProfileData(requireContext(), Gson().toJson(_userProfile))

                    billing = _userProfile.billing
                    shipping = _userProfile.shipping

                    requireContext().getSharedPreferences(
                        "CMS_SHARED_PREFERENCES",
                        Context.MODE_PRIVATE
                    ).edit().remove("local_billing_data").apply()

                    requireContext().getSharedPreferences(
                        "CMS_SHARED_PREFERENCES",
                        Context.MODE_PRIVATE
                    ).edit().remove("local_shipping_data").apply()
                    showAddresses(billing, shipping)


                }
            }
        }


        // On each change of isLoadingProfile, locally stored addresses are preferred over the
        // fields, and each address falls back separately.
        addressFormViewModel.isLoadingProfile.observe(viewLifecycleOwner) {

            val localBilling =
                ApiData.getLocalBillingData(requireContext()) ?: billing

            val localShipping =
                ApiData.getLocalShippingData(requireContext()) ?: shipping

            showAddresses(localBilling, localShipping)

        }

        // Same redraw as the observer above, triggered by isSubmitting instead.
        addressFormViewModel.isSubmitting.observe(viewLifecycleOwner) {

            val localBilling =
                ApiData.getLocalBillingData(requireContext()) ?: billing

            val localShipping =
                ApiData.getLocalShippingData(requireContext()) ?: shipping

            showAddresses(localBilling, localShipping)

        }


    }
}
