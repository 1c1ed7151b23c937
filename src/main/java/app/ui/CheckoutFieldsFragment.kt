/*
 * Builds a checkout form at runtime from field definitions fetched from the server, placing
 * billing fields in one container and shipping fields in another. onViewCreated reads cached
 * default and settings data, decides from the account settings and a theme flag whether a
 * create-account or update-profile toggle appears, and decides from the ship-to-destination
 * setting whether the shipping section starts open, closed or hidden. It then requests the custom
 * checkout fields, and on a successful result dispatches each enabled field by type to an
 * add*Field builder. Each builder inflates its layout through inflateFieldLayout and wires
 * listeners that write the user's value back into that field's userInput through the supplied
 * callback. Country and state fields coordinate through the CheckoutViewModel states data and the
 * countryUserEdited flag, while the account toggle is mirrored into the activity-scoped
 * AddressFormViewModel.
 */
package app.ui

import app.cart.ui.ViewClickListener
import android.annotation.SuppressLint
import android.app.Application
import android.app.DatePickerDialog
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.network.ApiInterface
import app.network.Resource
import app.databinding.ContentPageBinding
import app.network.NetworkUtils
import app.repository.FieldEditorRepository
import com.obvomex.baselibrary.titlebar.AMSTitleBar.TitleBarListener
import app.ui2.BaseFragment
import app.ui2.BaseRepository
import app.viewmodel.AddressFormViewModel
import app.viewmodel.CheckoutViewModel
import com.obvomex.baselibrary.button.AMSButtonView
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.checkoutFields.CheckoutFieldData
import com.obdaria.moviesmafia.network.models.checkoutFields.CustomCheckoutField
import com.obdaria.moviesmafia.network.models.checkoutFields.MultipleOptionData
import com.obdaria.moviesmafia.network.models.countries.CountryDataItem
import com.obdaria.moviesmafia.network.models.countries.State
import com.obdaria.moviesmafia.network.models.defaultData.AccountSettings
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData
import com.obdaria.moviesmafia.network.models.settings.SettingsData
import com.obdaria.moviesmafia.network.models.settings.SettingsDataItem
import com.obdaria.moviesmafia.network.models.userProfile.UserProfileData
import java.util.Calendar

class CheckoutFieldsFragment : BaseFragment<CheckoutViewModel, ViewBinding, BaseRepository>() {
    /**
     * Assigned at the start of onViewCreated, before any reader runs. The account settings, theme
     * flags and checkout-fields API URL all come from it.
     */
    lateinit var defaultData: DefaultData
    /**
     * Nullable; when it is null the whole ship-to-destination setup in onViewCreated is skipped
     * and the shipping section keeps its layout defaults.
     */
    var settingsData: SettingsData? = null
    /**
     * Assigned only when the fields request succeeds, so reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var checkoutFields: CheckoutFieldData
    /**
     * Whether the shipping container is currently open. Its first value comes from the
     * ship-to-destination setting, and toggleShipping flips it afterwards.
     */
    var shippingVisible: Boolean = false
    /**
     * Checked state of the account radio. Every tap on a toggle view flips it and copies it into
     * the shared address view model.
     */
    var accountSectionVisible: Boolean = false
    /**
     * Shared with the host activity through activityViewModels, so other screens in the same
     * activity read the isSaving and accountSectionVisibile values set here. Inside onViewCreated
     * a local of the same name refers to the fragment's CheckoutViewModel instead.
     */
    val checkoutViewModel: AddressFormViewModel by activityViewModels()

    /**
     * Every later use casts viewModel to CheckoutViewModel, so the class returned here must stay
     * CheckoutViewModel.
     */
    override fun getViewModelClass(): Class<CheckoutViewModel> {
        return CheckoutViewModel::class.java
    }

    override fun createRepository(): BaseRepository {
        // The object from createDefaultApi is cast to ApiInterface; if it is not one, the cast
        // throws ClassCastException.
        val api = NetworkUtils.createDefaultApi(deferredTasks) as ApiInterface
        return FieldEditorRepository(api)
    }

    /**
     * Looks up each required child by id in a fixed order and builds the binding only when all of
     * them are found. Otherwise it falls through to the exception below. The root view must be a
     * FrameLayout, or the cast in the return throws.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val view: View = inflater.inflate(R.layout.fragment_checkout_field_editor, container, false)
        // i always holds the id of the lookup in progress, so the exception at the end can name
        // the first view that was missing.
        var i = R.id.ams_button
        val button: AMSButtonView? = ViewBindings.findChildViewById<AMSButtonView>(view, i)
        if (button != null) {
            i = R.id.ams_title_bar
            val titleBar: AMSTitleBar? = ViewBindings.findChildViewById<AMSTitleBar>(view, i)
            if (titleBar != null) {
                i = R.id.cl_create_account
                val createAccount: RelativeLayout? = ViewBindings.findChildViewById<RelativeLayout>(view, i)
                if (createAccount != null) {
                    i = R.id.cl_parent
                    val clParent: RelativeLayout? = ViewBindings.findChildViewById<RelativeLayout>(view, i)
                    if (clParent != null) {
                        i = R.id.cl_ship_diff_address
                        val clShipDiffAddress: RelativeLayout? = ViewBindings.findChildViewById<RelativeLayout>(view, i)
                        if (clShipDiffAddress != null) {
                            i = R.id.cl_update_account
                            val updateAccount: RelativeLayout? = ViewBindings.findChildViewById<RelativeLayout>(view, i)
                            if (updateAccount != null) {
                                i = R.id.iv_create_account
                                val ivCreateAccount: ImageView? = ViewBindings.findChildViewById<ImageView>(view, i)
                                if (ivCreateAccount != null) {
                                    i = R.id.iv_ship_diff_address
                                    val ivShipDiffAddress: ImageView? = ViewBindings.findChildViewById<ImageView>(view, i)
                                    if (ivShipDiffAddress != null) {
                                        i = R.id.iv_update_account
                                        val ivUpdateAccount: ImageView? = ViewBindings.findChildViewById<ImageView>(view, i)
                                        if (ivUpdateAccount != null) {
                                            i = R.id.ll_container_billing
                                            val llContainer: LinearLayout? = ViewBindings.findChildViewById<LinearLayout>(view, i)
                                            if (llContainer != null) {
                                                i = R.id.ll_container_shipping
                                                val llContainererements: LinearLayout? = ViewBindings.findChildViewById<LinearLayout>(view, i)
                                                if (llContainererements != null) {
                                                    i = R.id.nested_scroll_view
                                                    val scrollView: NestedScrollView? = ViewBindings.findChildViewById<NestedScrollView>(view, i)
                                                    if (scrollView != null) {
                                                        i = R.id.progress_bar
                                                        val progressBar: ProgressBar? = ViewBindings.findChildViewById<ProgressBar>(view, i)
                                                        if (progressBar != null) {
                                                            i = R.id.rl_button
                                                            val buttonLayout: RelativeLayout? = ViewBindings.findChildViewById<RelativeLayout>(view, i)
                                                            if (buttonLayout != null) {
                                                                i = R.id.tv_billing_label
                                                                val tvBillingLabel: TextView? = ViewBindings.findChildViewById<TextView>(view, i)
                                                                if (tvBillingLabel != null) {
                                                                    i = R.id.tv_ship_diff_address
                                                                    val tvShipDiffAddress: TextView? = ViewBindings.findChildViewById<TextView>(view, i)
                                                                    if (tvShipDiffAddress != null) {
                                                                        i = R.id.tv_shipping_label
                                                                        val tvShippingLabel: TextView? = ViewBindings.findChildViewById<TextView>(view, i)
                                                                        if (tvShippingLabel != null) {
                                                                            i = R.id.tv_update_profile_radio
                                                                            val tvUpdateProfileRadio: TextView? = ViewBindings.findChildViewById<TextView>(view, i)
                                                                            if (tvUpdateProfileRadio != null) {
                                                                                // Argument order must match the ContentPageBinding
                                                                                // constructor. The root is the inflated layout
                                                                                // itself.
                                                                                return ContentPageBinding(view as FrameLayout, button, titleBar, createAccount, clShipDiffAddress, updateAccount, ivCreateAccount, ivShipDiffAddress, ivUpdateAccount, llContainer, llContainererements, scrollView, progressBar, tvBillingLabel, tvShipDiffAddress, tvShippingLabel, tvUpdateProfileRadio)
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. i still holds that view's id, so the message
        // carries its full resource name.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(i))
    }

    /**
     * Wires the whole screen: title bar, continue button, account toggle, shipping toggle, then
     * the field request and its observer. Field views are built only after the observer receives
     * data.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both values are read from local storage through ApiData. They must load before the
        // branches below, which depend on them.
        defaultData = ApiData.getDefaultData(requireContext())
        settingsData = ApiData.getSettingsData(requireContext())

        (binding as ContentPageBinding).titleBar.setTitleBarListener(object : TitleBarListener {
            override fun onRightButtonClick(button: AMSTitleBar.RightButton) {}

            override fun onSearchTextChanged(textValue: String) {}

            override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
                handleLeftButtonClick(button, this@CheckoutFieldsFragment)
            }
        })

        val continue_ = getString(R.string.continue_)
        (binding as ContentPageBinding).button.setButtonText(continue_)

        (binding as ContentPageBinding).button.setOnClickListener {
            // A new ViewClickListener is built on each tap, with this fragment and a fixed code,
            // and receives the tapped view.
            ViewClickListener(this, 5).onClick(it)
        }

        // A null list leaves all three flags false, which selects the final else branch below.
        val accountSettings: List<AccountSettings>? = defaultData.account_settings
        var loginReminder = false
        var guestCheckout = false
        var signup = false
        if (accountSettings != null) {
            for (setting in accountSettings) {
                // A flag becomes true only when its value is exactly "yes". Any other text,
                // including "Yes", gives false. If an id appears twice, the later entry wins.
                when (setting.id) {
                    "woocommerce_enable_checkout_login_reminder" -> loginReminder = setting.value == "yes"
                    "woocommerce_enable_guest_checkout" -> guestCheckout = setting.value == "yes"
                    "woocommerce_enable_signup_and_login_from_checkout" -> signup = setting.value == "yes"
                }
            }
        }

        // Which account creation option the checkout offers, from the store's account settings
        val showCreateAccount: Boolean
        val createAccountChecked: Boolean
        val createAccountRequired: Boolean
        // Branches are tried in order. With guest checkout and signup both on, the first and third
        // branches give the same result, so the reminder flag does not matter there. With guest
        // checkout off and signup on, creation is required and the option is hidden, whatever the
        // reminder says. Example: reminder=false, guest=true, signup=true matches the third
        // branch, giving shown=true, checked=true, required=false.
        when {
            loginReminder && guestCheckout && signup -> {
                showCreateAccount = true
                createAccountChecked = true
                createAccountRequired = false
            }
            loginReminder && guestCheckout && !signup -> {
                createAccountRequired = false
                showCreateAccount = false
                createAccountChecked = false
            }
            !loginReminder && guestCheckout && signup -> {
                showCreateAccount = true
                createAccountChecked = true
                createAccountRequired = false
            }
            !guestCheckout && signup -> {
                createAccountRequired = true
                createAccountChecked = true
                showCreateAccount = false
            }
            else -> {
                createAccountRequired = false
                showCreateAccount = false
                createAccountChecked = false
            }
        }

        // isSaving starts true only for a guest (isLoggedIn false or missing) when account
        // creation is required. A logged-in user always starts with false.
        getAddressViewModel().isSaving.value = !requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", 0).getBoolean("isLoggedIn", false) && createAccountRequired

        // A null anywhere in the theme settings chain counts as off. A value other than 1 means
        // the update-profile toggle is not shown.
        val showAccountSection: Boolean = defaultData.theme?.app_settings?.checkout_settings?.show_update_profile_toogle_on_checkout == 1

        // Both operands are plain vals, so the non-short-circuit or gives the same result as ||.
        // In every branch below, at most one of the header (create account, guests) and the footer
        // (update profile, logged-in users) is left visible.
        if (showCreateAccount or showAccountSection) {
            if (showCreateAccount) {
                // A logged-in user has no create-account choice. The footer appears only when the
                // theme enables the update-profile toggle, and then it starts checked.
                if (requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", 0).getBoolean("isLoggedIn", false)) {
                    (binding as ContentPageBinding).headerLayout.visibility = View.GONE
                    (binding as ContentPageBinding).footerLayout.visibility = View.GONE
                    // Reset before the theme check, so the flag stays false unless the footer is
                    // actually shown.
                    accountSectionVisible = false

                    if (showAccountSection) {
                        (binding as ContentPageBinding).footerLayout.visibility = View.VISIBLE
                        // Starts checked to match the radio drawable set next.
                        accountSectionVisible = true
                        (binding as ContentPageBinding).avatar.setImageDrawable(ContextCompat.getDrawable(requireContext(),
                            R.drawable.ic_radio_checked_2
                        ))
                    }
                } else {
                    (binding as ContentPageBinding).headerLayout.visibility = View.VISIBLE
                    (binding as ContentPageBinding).footerLayout.visibility = View.GONE

                    // For a guest, the radio drawable and accountSectionVisible both follow
                    // createAccountChecked, so the first tap unchecks a pre-checked option.
                    if (createAccountChecked) {
                        (binding as ContentPageBinding).icon.setImageDrawable(ContextCompat.getDrawable(requireContext(),
                            R.drawable.ic_radio_checked_2
                        ))
                        // isSaving is not changed here; it keeps the value set above from
                        // createAccountRequired.
                        accountSectionVisible = true
                    } else {
                        accountSectionVisible = false
                        (binding as ContentPageBinding).icon.setImageDrawable(ContextCompat.getDrawable(requireContext(),
                            R.drawable.ic_radio_unchecked
                        ))
                    }
                }
            } else {
                // Only the update-profile toggle is enabled. A guest sees neither section, and a
                // logged-in user sees the footer already checked.
                if (!requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", 0).getBoolean("isLoggedIn", false)) {
                    (binding as ContentPageBinding).headerLayout.visibility = View.GONE
                    (binding as ContentPageBinding).footerLayout.visibility = View.GONE
                    accountSectionVisible = false
                } else {
                    (binding as ContentPageBinding).headerLayout.visibility = View.GONE
                    (binding as ContentPageBinding).footerLayout.visibility = View.VISIBLE
                    accountSectionVisible = true
                    (binding as ContentPageBinding).avatar.setImageDrawable(ContextCompat.getDrawable(requireContext(),
                        R.drawable.ic_radio_checked_2
                    ))
                }
            }
        } else {
            (binding as ContentPageBinding).headerLayout.visibility = View.GONE
            (binding as ContentPageBinding).footerLayout.visibility = View.GONE
        }

        (binding as ContentPageBinding).icon.setOnClickListener {
            // The icon and header listeners both flip the same shared flag and redraw the header's
            // radio icon. Only one of header and footer is visible at a time, so the shared flag
            // always belongs to the section on screen.
            accountSectionVisible = !accountSectionVisible
            // After any tap, isSaving follows the radio. This replaces the value derived from
            // createAccountRequired earlier.
            getAddressViewModel().isSaving.value = accountSectionVisible
            getAddressViewModel().accountSectionVisibile = accountSectionVisible
            if (accountSectionVisible)
            {
                (binding as ContentPageBinding).icon.setImageDrawable(ContextCompat.getDrawable(requireContext(),
                    R.drawable.ic_radio_checked_2
                ))
            }
            else {
                (binding as ContentPageBinding).icon.setImageDrawable(ContextCompat.getDrawable(requireContext(),
                    R.drawable.ic_radio_unchecked
                ))
            }
        }

        (binding as ContentPageBinding).headerLayout.setOnClickListener {
            // Same toggle as the icon's, so a tap on the header row and a tap on its radio icon
            // behave alike.
            accountSectionVisible = !accountSectionVisible
            getAddressViewModel().isSaving.value = accountSectionVisible
            getAddressViewModel().accountSectionVisibile = accountSectionVisible
            if (accountSectionVisible)
            {
                (binding as ContentPageBinding).icon.setImageDrawable(ContextCompat.getDrawable(requireContext(),
                    R.drawable.ic_radio_checked_2
                ))
            }
            else {
                (binding as ContentPageBinding).icon.setImageDrawable(ContextCompat.getDrawable(requireContext(),
                    R.drawable.ic_radio_unchecked
                ))
            }
        }

        (binding as ContentPageBinding).avatar.setOnClickListener {
            // The avatar, footer and subtitle listeners toggle the same flag but redraw the
            // footer's radio (avatar) rather than the header's icon.
            accountSectionVisible = !accountSectionVisible
            getAddressViewModel().isSaving.value = accountSectionVisible
            getAddressViewModel().accountSectionVisibile = accountSectionVisible
            if (accountSectionVisible)
            {
                (binding as ContentPageBinding).avatar.setImageDrawable(ContextCompat.getDrawable(requireContext(),
                    R.drawable.ic_radio_checked_2
                ))
            }
            else {
                (binding as ContentPageBinding).avatar.setImageDrawable(ContextCompat.getDrawable(requireContext(),
                    R.drawable.ic_radio_unchecked
                ))
            }
        }

        (binding as ContentPageBinding).footerLayout.setOnClickListener {
            // Footer-row counterpart of the avatar listener.
            accountSectionVisible = !accountSectionVisible
            getAddressViewModel().isSaving.value = accountSectionVisible
            getAddressViewModel().accountSectionVisibile = accountSectionVisible
            if (accountSectionVisible)
            {
                (binding as ContentPageBinding).avatar.setImageDrawable(ContextCompat.getDrawable(requireContext(),
                    R.drawable.ic_radio_checked_2
                ))
            }
            else {
                (binding as ContentPageBinding).avatar.setImageDrawable(ContextCompat.getDrawable(requireContext(),
                    R.drawable.ic_radio_unchecked
                ))
            }
        }

        (binding as ContentPageBinding).subtitleText.setOnClickListener {
            // Subtitle counterpart of the avatar listener, with the same flag and drawable.
            accountSectionVisible = !accountSectionVisible
            getAddressViewModel().isSaving.value = accountSectionVisible
            getAddressViewModel().accountSectionVisibile = accountSectionVisible
            if (accountSectionVisible)
            {
                (binding as ContentPageBinding).avatar.setImageDrawable(ContextCompat.getDrawable(requireContext(),
                    R.drawable.ic_radio_checked_2
                ))
            }
            else {
                (binding as ContentPageBinding).avatar.setImageDrawable(ContextCompat.getDrawable(requireContext(),
                    R.drawable.ic_radio_unchecked
                ))
            }
        }

        // Copied into a local so the null check can smart-cast; a mutable property cannot be
        // smart-cast.
        val settings = settingsData
        if (settings != null) {
            // Only the first matching setting is used. With no match, the shipping views keep
            // their layout defaults.
            val shipping = settings.filter { p: SettingsDataItem -> p.id == "woocommerce_ship_to_destination" }
            if (shipping.isNotEmpty()) {
                try {
                    // If the value is null, toString() gives the text "null". That matches neither
                    // case and takes the disabling else branch.
                    val value = shipping.first().value.toString()
                    // The value is compared ignoring case. "shipping" shows the shipping section
                    // closed with its radio unchecked. "billing" shows it open and checked. Any
                    // other value disables shipping app-wide through the ApiData singleton and
                    // hides the shipping views.
                    if (value.equals("shipping", ignoreCase = true)) {
                        shippingVisible = false
                        (binding as ContentPageBinding).buttonsLayout.visibility = View.GONE
                        (binding as ContentPageBinding).banner.setImageDrawable(ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.ic_radio_unchecked
                        ))
                    } else if (value.equals("billing", ignoreCase = true)) {
                        shippingVisible = true
                        (binding as ContentPageBinding).buttonsLayout.visibility = View.VISIBLE
                        (binding as ContentPageBinding).banner.setImageDrawable(ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.ic_radio_checked_2
                        ))
                    } else {
                        // The flag is set on the shared ApiData instance, so it outlasts this
                        // fragment.
                        ApiData.getInstance().shippingDisabled = true
                        showShipping = false
                        (binding as ContentPageBinding).descriptionText.visibility =
                            View.GONE
                        (binding as ContentPageBinding).buttonsLayout.visibility = View.GONE
                        (binding as ContentPageBinding).bodyLayout.visibility = View.GONE
                    }
                } catch (e: Exception) {
                    // A failure anywhere in the block takes the same disabling path, and also
                    // hides both account toggle sections.
                    e.printStackTrace()
                    ApiData.getInstance().shippingDisabled = true
                    showShipping = false
                    (binding as ContentPageBinding).descriptionText.visibility = View.GONE
                    (binding as ContentPageBinding).buttonsLayout.visibility = View.GONE
                    (binding as ContentPageBinding).headerLayout.visibility = View.GONE
                    (binding as ContentPageBinding).footerLayout.visibility = View.GONE
                }
            }
        }

        (binding as ContentPageBinding).banner.setOnClickListener { toggleShipping() }

        (binding as ContentPageBinding).actionText.setOnClickListener { toggleShipping() }

        (binding as ContentPageBinding).progressBar.visibility = View.VISIBLE
        (binding as ContentPageBinding).scrollView.visibility = View.GONE
        (binding as ContentPageBinding).button.visibility = View.GONE

        // The progress bar shows and the content stays hidden until the observer below receives a
        // result.
        val checkoutViewModel = viewModel as CheckoutViewModel
        // The safe-call chain yields null if any link is missing, and !! then throws
        // NullPointerException before the request is made.
        checkoutViewModel.getCustomCheckoutFields(defaultData.api_version_info?.api_ams_wc_get_checkout_fields?.apiUrl!!)
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed. Any result that
        // is not Success, null included, hides the progress bar and shows the scroll view with no
        // continue button.
        checkoutViewModel.checkoutFields.observe(
            viewLifecycleOwner,
            Observer { checkoutFieldDataResource: Resource<CheckoutFieldData?>? ->
                if (checkoutFieldDataResource is Resource.Success<*>) {
                    (binding as ContentPageBinding).progressBar.visibility = View.GONE
                    (binding as ContentPageBinding).scrollView.visibility = View.VISIBLE
                    (binding as ContentPageBinding).button.visibility = View.VISIBLE
                    // The data is stored locally before any field view is built.
                    ApiData.saveCheckoutFieldData(requireContext(), checkoutFieldDataResource.data as CheckoutFieldData)
                    // Assigned here, on success only.
                    checkoutFields = checkoutFieldDataResource.data as CheckoutFieldData
                    val billingFields = checkoutFields.checkout_billing_fields

                    // Disabled fields are skipped, and a type not listed creates no view.
                    // "password" goes through addTextField, which masks input when the resolved
                    // fieldType is "password". Each lambda captures its own field, so typed values
                    // land on the matching field's userInput.
                    if (billingFields != null) for (field in billingFields) if (field.enabled) {
                        when (field.type) {
                            "textarea" -> addTextareaField(field, true) { field.userInput = it }
                            "select" -> addDropdownField(field, true) { field.userInput = it }
                            "date" -> addDateField(field, true) { field.userInput = it }
                            "text" -> addTextField(field, true) { field.userInput = it }
                            "radio" -> addRadioField(field, true) { field.userInput = it }
                            "state" -> addStateField(field, true) { field.userInput = it }
                            "multiselect" -> addMultiselectField(field, true) { field.userInput = it }
                            "heading" -> addHeadingField(field, true)
                            "country" -> addCountryField(field, true) { field.userInput = it }
                            "password" -> addTextField(field, true) { field.userInput = it }
                            "checkbox" -> addCheckboxField(field, true) { field.userInput = it }
                        }
                    }

                    // Same dispatch as billing, with billing=false, so these views go into the
                    // shipping container that toggleShipping shows and hides.
                    val shippingFields = checkoutFields.checkout_shipping_fields
                    if (shippingFields != null) for (field in shippingFields) if (field.enabled) {
                        when (field.type) {
                            "textarea" -> addTextareaField(field, false) { field.userInput = it }
                            "select" -> addDropdownField(field, false) { field.userInput = it }
                            "date" -> addDateField(field, false) { field.userInput = it }
                            "text" -> addTextField(field, false) { field.userInput = it }
                            "radio" -> addRadioField(field, false) { field.userInput = it }
                            "state" -> addStateField(field, false) { field.userInput = it }
                            "multiselect" -> addMultiselectField(field, false) { field.userInput = it }
                            "heading" -> addHeadingField(field, false)
                            "country" -> addCountryField(field, false) { field.userInput = it }
                            "password" -> addTextField(field, false) { field.userInput = it }
                            "checkbox" -> addCheckboxField(field, false) { field.userInput = it }
                        }
                    }

                    // Only a null list hides the billing label and container. An empty list leaves
                    // them shown but empty.
                    if (checkoutFields.checkout_billing_fields == null) {
                        (binding as ContentPageBinding).titleText.visibility = View.GONE
                        (binding as ContentPageBinding).listLayout.visibility = View.GONE
                    }

                    // A null shipping list hides the shipping label and container, the same as the
                    // disabled-shipping branch above.
                    if (checkoutFields.checkout_shipping_fields == null) {
                        (binding as ContentPageBinding).descriptionText.visibility =
                            View.GONE
                        (binding as ContentPageBinding).buttonsLayout.visibility = View.GONE
                    }
                } else {
                    (binding as ContentPageBinding).progressBar.visibility = View.GONE
                    (binding as ContentPageBinding).button.visibility = View.GONE
                    (binding as ContentPageBinding).scrollView.visibility = View.VISIBLE
                }
            })
    }

    /**
     * Set false on the shipping-disabled paths.
     */
    var showShipping = true
    /**
     * True until the country text first changes after the country field is built. The state
     * observer then uses it to choose between prefilling from the profile and clearing the state
     * text.
     */
    var countryUserEdited = true

    /**
     * No value is reported until the checked state changes, so an untouched checkbox leaves
     * userInput as it was.
     */
    fun addCheckboxField(field: CustomCheckoutField, billing: Boolean, data: (String) -> Unit) {
        val layout = inflateFieldLayout(R.layout.layout_custom_field_checkbox, billing)
        val checkbox = layout.findViewById<CheckBox>(R.id.checkbox)
        checkbox.text = field.getCustomField(requireContext()).fieldName
        checkbox.setOnCheckedChangeListener(BooleanCheckedListener(data))
    }

    @SuppressLint("ClickableViewAccessibility")
    fun addCountryField(field: CustomCheckoutField, billing: Boolean, data: (String) -> Unit) {
        val layout = inflateFieldLayout(R.layout.layout_custom_field_country, billing)
        val tilCountry = layout.findViewById<TextInputLayout>(R.id.til_country)
        val tvCountry = layout.findViewById<AutoCompleteTextView>(R.id.tv_country)

        // Null when no profile is stored; getCustomField then receives null billing and shipping
        // data.
        val userProfile: UserProfileData? = ApiData.getUserProfileData(requireContext())

        val fieldData = field.getCustomField(requireContext(), userProfile?.billing, userProfile?.shipping)
        tilCountry.hint = fieldData.fieldName

        // The dropdown lists billing countries only, but the prefill below searches all countries.
        val countries: List<CountryDataItem> = ApiData.getBillingCountries(requireContext())

        // fieldText holds a country code compared ignoring case. For example "us" matches code
        // "US", and that country's name is shown and reported.
        if (fieldData.fieldText.isNotEmpty()) {
            val collect: List<CountryDataItem> = ApiData.getAllCountries(requireContext()).filter { p: CountryDataItem ->
                p.code
                    .equals(fieldData.fieldText, ignoreCase = true)
            }
            if (collect.isNotEmpty()) {
                val countryDataItem: CountryDataItem = collect.first()
                // This setText runs before the text watcher is attached below, so it does not
                // clear countryUserEdited.
                tvCountry.setText(countryDataItem.name)
                data(countryDataItem.name)
                (viewModel as CheckoutViewModel)._countryData = Pair(
                    countries, countryDataItem.name)
                // The pair of country list and selected name is stored on the view model before
                // the state lookup is requested. A null result leaves states unchanged.
                val getSelectedStates: ArrayList<State>? = (viewModel as CheckoutViewModel).getStatesForCountry().first
                if (getSelectedStates != null) (viewModel as CheckoutViewModel).states.setValue(getSelectedStates)
            }
        }

        // Names keep the order of countries. A null name is added as null.
        val countryNames = ArrayList<String?>()
        for (countryData in countries) countryNames.add(countryData.name)

        val adapter = ArrayAdapter(requireContext(), R.layout.layout_item_dropdown, countryNames)
        tvCountry.setAdapter(adapter)
        adapter.notifyDataSetChanged()

        // The touch listener receives the field; dropdown opening is handled there.
        tvCountry.setOnTouchListener(CountryDropdownTouchListener(tvCountry))

        tvCountry.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Any later text change, typed or picked, clears countryUserEdited, and nothing here
            // sets it back to true. From then on the state field clears itself on each states
            // update instead of prefilling.
            override fun afterTextChanged(s: Editable?) {
                countryUserEdited = false
                (viewModel as CheckoutViewModel)._countryData =
                    Pair(countries, s.toString())
                val getSelectedStates: ArrayList<State>? = (viewModel as CheckoutViewModel).getStatesForCountry().first
                if (getSelectedStates != null) (viewModel as CheckoutViewModel).states.setValue(getSelectedStates)
                // Reported after the states update, with the raw text, which may not match any
                // country name.
                data(s.toString())
            }
        })
    }

    /**
     * Takes no typed input. Taps and focus changes both go to listeners that hold this fragment,
     * the field and the callback.
     */
    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    fun addDateField(field: CustomCheckoutField, billing: Boolean, data: (String) -> Unit) {
        val layout = inflateFieldLayout(R.layout.layout_custom_field_dateview, billing)
        val tilInput = layout.findViewById<TextInputLayout>(R.id.til_label)
        val etInput = layout.findViewById<TextInputEditText>(R.id.et_value)

        tilInput.hint = field.getCustomField(requireContext()).fieldName
        // TYPE_NULL keeps the soft keyboard from opening for this field.
        etInput.inputType = InputType.TYPE_NULL

        etInput.setOnClickListener(InputClickListener(this, etInput, data))
        etInput.onFocusChangeListener = InputFocusListener(this, etInput, data)
    }

    /**
     * Returns the activity-scoped model, not the fragment's CheckoutViewModel.
     */
    fun getAddressViewModel(): AddressFormViewModel {
        return checkoutViewModel
    }

    @SuppressLint("ClickableViewAccessibility")
    fun addRadioField(field: CustomCheckoutField, billing: Boolean, data: (String) -> Unit) {
        val layout = inflateFieldLayout(R.layout.layout_custom_field_radio, billing)
        val tilInput = layout.findViewById<TextView>(R.id.tv_label)
        val radioGroup = layout.findViewById<RadioGroup>(R.id.radio_group)
        tilInput.text = field.getCustomField(requireContext()).fieldName
        val options: List<String>? = field.options

        if (options != null) {
            for (option in options) {
                val radioButton = RadioButton(requireContext())
                // Generated ids let RadioGroup track which button is checked.
                radioButton.id = View.generateViewId()
                val params = RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.MATCH_PARENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT
                )
                // setMargins and setPadding take pixels, so the spacing is 30 px above and 15 px
                // on the left whatever the screen density.
                params.setMargins(0, 30, 0, 0)
                radioButton.setPadding(15, 0, 0, 0)
                radioButton.layoutParams = params // Set the layout parameters to the RadioButton
                radioButton.text = option
                radioButton.textSize = 14f // Set the text size to 14sp
                radioButton.setButtonDrawable(R.drawable.bg_radio_button)
                radioGroup.addView(radioButton)
            }

            // The listener receives the same options list used to build the buttons, so it can
            // match a checked button to its option.
            radioGroup.setOnCheckedChangeListener(
                RadioSelectionListener(
                    options, data
                )
            )
        }
    }

    /**
     * Opens on today's date from the device calendar. Calendar.MONTH is zero-based, which is also
     * what DatePickerDialog expects.
     */
    fun showDatePicker(data: (String) -> Unit) {
        val calendar = Calendar.getInstance()
        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH]
        val day = calendar[Calendar.DAY_OF_MONTH]

        val datePickerDialog = DatePickerDialog(requireContext(), DatePickerCallbackAlt(data), year, month, day)
        datePickerDialog.show()
    }

    @SuppressLint("ClickableViewAccessibility")
    fun addStateField(field: CustomCheckoutField, billing: Boolean, data: (String) -> Unit) {
        val layout = inflateFieldLayout(R.layout.layout_custom_field_country, billing)
        val tilCountry = layout.findViewById<TextInputLayout>(R.id.til_country)
        val tvCountry = layout.findViewById<AutoCompleteTextView>(R.id.tv_country)

        val userProfile: UserProfileData? = ApiData.getUserProfileData(requireContext())
        val fieldData = field.getCustomField(requireContext(), userProfile?.billing, userProfile?.shipping)
        tilCountry.hint = fieldData.fieldName

        // Captured once, when the field is built. The prefill in the observer searches this
        // initial list, while the dropdown is rebuilt from each updated list.
        val states = (viewModel as CheckoutViewModel).getStatesForCountry().first

        // A null state list gives an empty dropdown.
        val stateNames: List<String> = states?.map { obj: State -> obj.name } ?: ArrayList()

        val adapter = ArrayAdapter(
            requireContext(),
            R.layout.layout_item_dropdown,
            stateNames
        )
        tvCountry.setAdapter(adapter)
        adapter.notifyDataSetChanged()

        (viewModel as CheckoutViewModel).states.observe(viewLifecycleOwner) { updatedStates ->
            if (countryUserEdited) {
                // Prefill path, taken while the country has not been changed by the user. The
                // profile's state code is matched ignoring case, and the first match's name is
                // shown and reported.
                if (states != null) {
                    val matching = states.filter { p: State ->
                        p.code
                            .equals(fieldData.fieldText, ignoreCase = true)
                    }
                    if (matching.isNotEmpty()) {
                        tvCountry.setText(matching.first().name)
                        data(matching.first().name)
                    }
                }
            } else {
                // Once the country text has changed, each states update clears the state text. The
                // text watcher added below then reports the empty value.
                tvCountry.setText("")
            }

            // Null updates produce an empty adapter rather than keeping the old list.
            val updatedNames: List<String> = updatedStates?.map { obj: State -> obj.name } ?: ArrayList()

            val updatedAdapter = ArrayAdapter(
                requireContext(),
                R.layout.layout_item_dropdown,
                updatedNames
            )

            // The adapter is replaced on every update, so the dropdown always shows the latest
            // country's states.
            tvCountry.setAdapter(updatedAdapter)
            updatedAdapter.notifyDataSetChanged()
        }

        tvCountry.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Reports every change, including text set by the observer.
                data(s.toString())
            }
        })

        // This touch listener also receives the fragment, unlike the country field's.
        tvCountry.setOnTouchListener(StateDropdownTouchListener(tvCountry, this))
    }

    /**
     * Headings only add a label and report no value.
     */
    fun addHeadingField(field: CustomCheckoutField, billing: Boolean) {
        inflateFieldLayout(R.layout.layout_custom_field_heading, billing).findViewById<TextView>(R.id.tv_heading).text =
            field.getCustomField(requireContext()).fieldName
    }

    /**
     * Inflates with the container as parent for layout params, without attaching, then adds the
     * view explicitly. Views appear in call order, so each container follows the server's field
     * order. billing=true uses the billing container; false uses the shipping container.
     */
    fun inflateFieldLayout(layout: Int, billing: Boolean): View {
        val fieldView: View
        if (billing) {
            fieldView = layoutInflater.inflate(layout, (binding as ContentPageBinding).listLayout, false)
            (binding as ContentPageBinding).listLayout.addView(fieldView)
        } else {
            fieldView = layoutInflater.inflate(layout, (binding as ContentPageBinding).buttonsLayout, false)
            (binding as ContentPageBinding).buttonsLayout.addView(fieldView)
        }

        return fieldView
    }

    @SuppressLint("ClickableViewAccessibility")
    fun addMultiselectField(field: CustomCheckoutField, billing: Boolean, data: (String) -> Unit) {
        val layout = inflateFieldLayout(R.layout.layout_custom_field_multiselect, billing)
        val tilLabel = layout.findViewById<TextInputLayout>(R.id.til_label)
        val etValue = layout.findViewById<EditText>(R.id.et_value)

        tilLabel.hint = field.getCustomField(requireContext()).fieldName
        // options is cast to ArrayList, which fails if the list is another List type at runtime.
        // Null becomes an empty list.
        val options: java.util.ArrayList<String> =
            (field.options as java.util.ArrayList<String>?) ?: java.util.ArrayList<String>()

        val multipleOptions: java.util.ArrayList<MultipleOptionData> =
            java.util.ArrayList<MultipleOptionData>()
        // Every option starts unselected; nothing is prefilled from the profile here.
        for (option in options) multipleOptions.add(MultipleOptionData(option, false))

        etValue.setOnClickListener(MultiSelectPopupClickListener(etValue, multipleOptions, this, data))
    }

    /**
     * Logged-in users get profile-based prefill; guests get the field's own data. Input type
     * follows the resolved fieldType.
     */
    fun addTextField(field: CustomCheckoutField, billing: Boolean, data: (String) -> Unit) {
        val layout = inflateFieldLayout(R.layout.layout_custom_field_textview, billing)
        val tilLabel = layout.findViewById<TextInputLayout>(R.id.til_label)
        val etValue = layout.findViewById<TextInputEditText>(R.id.et_value)

        val customField: CustomCheckoutField.CustomField
        if (requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", 0).getBoolean("isLoggedIn", false)) {
            val userProfileData: UserProfileData? = ApiData.getUserProfileData(requireContext())
            customField = field.getCustomField(requireContext(), userProfileData?.billing, userProfileData?.shipping)
        } else {
            customField = field.getCustomField(requireContext())
        }
        tilLabel.hint = customField.fieldName

        // A prefilled value is reported at once, before the watcher is attached, so the watcher
        // does not report it a second time.
        if (customField.fieldText.isNotEmpty()) {
            etValue.setText(customField.fieldText)
            data(customField.fieldText)
        }
        // "number" uses the phone keypad. Unknown types get multi-line text.
        when (customField.fieldType) {
            "email" -> etValue.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            "password" -> {
                // The password variation is set with TYPE_CLASS_TEXT. Masking comes from the
                // transformation method, and the end icon toggles it.
                etValue.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                // The input type alone does not hide characters; this transformation masks them.
                etValue.transformationMethod = PasswordTransformationMethod()
                // The end icon shows and hides the masked text.
                tilLabel.endIconMode = TextInputLayout.END_ICON_PASSWORD_TOGGLE
            }

            "number" -> etValue.inputType = InputType.TYPE_CLASS_PHONE
            else -> etValue.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        }

        etValue.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // s is null-checked, so a null Editable reports nothing.
                s?.let { data(it.toString()) }
            }
        })
    }

    @SuppressLint("ClickableViewAccessibility")
    fun addDropdownField(field: CustomCheckoutField, billing: Boolean, data: (String) -> Unit) {
        val fieldView: View = inflateFieldLayout(R.layout.layout_custom_field_dropdown, billing)
        val tilInput = fieldView.findViewById<TextInputLayout>(R.id.til_label)
        val tvDropdown = fieldView.findViewById<AutoCompleteTextView>(R.id.tv_value)
        tilInput.hint = field.getCustomField(requireContext()).fieldName
        // A null options list gives an empty dropdown.
        val options: List<String> = field.options ?: java.util.ArrayList<String>()
        val adapter = ArrayAdapter(
            requireContext(),
            R.layout.layout_item_dropdown,
            options
        )
        tvDropdown.onItemClickListener = ItemSelectedListener(data)
        tvDropdown.setAdapter(adapter)
        adapter.notifyDataSetChanged()

        tvDropdown.setOnTouchListener(DropdownTouchListener(tvDropdown))
    }

    fun addTextareaField(field: CustomCheckoutField, billing: Boolean, data: (String) -> Unit) {
        // The label comes from fieldName and the hint from placeholder. No prefill is applied.
        val fieldView: View = inflateFieldLayout(R.layout.layout_custom_field_textarea, billing)
        val tvHeader = fieldView.findViewById<TextView>(R.id.tv_label)
        val etValue = fieldView.findViewById<EditText>(R.id.et_value)

        tvHeader.text = field.getCustomField(requireContext()).fieldName
        etValue.hint = field.placeholder

        etValue.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Reports every edit, including an empty string after clearing.
                s?.let { data(it.toString()) }
            }
        })
    }

    /**
     * Wired to the banner and action text. It flips shippingVisible and keeps the shipping
     * container and radio drawable in step with it.
     */
    fun toggleShipping() {
        if (shippingVisible) {
            shippingVisible = false
            (binding as ContentPageBinding).buttonsLayout.visibility = View.GONE
            (binding as ContentPageBinding).banner.setImageDrawable(ContextCompat.getDrawable(
                requireContext(),
                R.drawable.ic_radio_unchecked
            ))
        } else {
            shippingVisible = true
            (binding as ContentPageBinding).buttonsLayout.visibility = View.VISIBLE
            (binding as ContentPageBinding).banner.setImageDrawable(ContextCompat.getDrawable(
                requireContext(),
                R.drawable.ic_radio_checked_2
            ))
        }
    }

    override fun getApp(): Application = requireActivity().application

    companion object {
        const val ZERO_INDEX: Int = 0
    }
}
