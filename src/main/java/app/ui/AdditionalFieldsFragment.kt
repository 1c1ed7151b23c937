/*
 * Builds the checkout's extra-fields screen at runtime from locally stored checkout field JSON. It
 * inflates one layout block per field into a container, or shows a single order-comments area when
 * the data has no additional fields. onViewCreated loads default and login data, builds the
 * fields, and then subscribes to view models shared with the activity, copying their loading,
 * saving, total and enabled values into fields. A chain of responses drives the post-login flow:
 * login saves data and requests a profile update, the profile result clears local addresses and
 * requests auth cookies, and the cookie result picks the next screen.
 */
package app.ui

import android.app.Application
import android.app.DatePickerDialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.cart.ui.ClickHandler
import app.databinding.FragmentAdditionalFieldBinding
import app.network.ApiInterface
import app.network.NetworkUtils
import app.network.Resource
import app.repository.AdditionalFieldRepository
import com.obvomex.baselibrary.titlebar.AMSTitleBar.TitleBarListener
import app.ui2.BaseFragment
import app.utils.ToastUtils
import app.viewmodel.AdditionalFieldViewModel
import app.viewmodel.AddressFormViewModel
import app.viewmodel.CartViewModel
import ads.ShopUtils
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.checkoutFields.CheckoutFieldData
import com.obdaria.moviesmafia.network.models.checkoutFields.CustomCheckoutField
import com.obdaria.moviesmafia.network.models.checkoutFields.MultipleOptionData
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData
import com.obdaria.moviesmafia.network.models.login.LoginData
import java.util.Calendar

/**
 * Ties BaseFragment to AdditionalFieldViewModel, the generated binding and
 * AdditionalFieldRepository; the four overrides below supply the application, the binding, the
 * repository and the view model class.
 */
class AdditionalFieldsFragment : BaseFragment<AdditionalFieldViewModel, FragmentAdditionalFieldBinding, AdditionalFieldRepository>() {

    /**
     * Starts null, is read from ApiData in onViewCreated and is replaced after a successful login;
     * while it stays null, fetchAuthCookies and the profile request send nothing.
     */
    private var loginData: LoginData? = null
    /**
     * lateinit, so it must be assigned in onViewCreated before any observer or fetchAuthCookies
     * reads its API URLs; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var defaultData: DefaultData
    /**
     * Stays null when the stored checkout JSON is empty, and its checkout_additional_fields list
     * decides between dynamic fields and the default comments area.
     */
    var checkoutFieldData: CheckoutFieldData? = null

    /**
     * activityViewModels returns the instance scoped to the host activity, so other fragments of
     * that activity see and set the same LiveData values.
     */
    val checkoutViewModel: AddressFormViewModel by activityViewModels()
    private val fieldsViewModel: CartViewModel by activityViewModels()

    /**
     * Holds the latest isLoadingShipping value, written only by checkoutProgressObserver.
     */
    var isTermsAccepted = false
    /**
     * Holds the latest isSaving value, written only by updateProgressObserver.
     */
    var isPrivacyAccepted = false
    /**
     * Latest cart total from fieldsViewModel; when ShopUtils.enabled is true, a value of exactly
     * 0f sends the user straight to payments with order_status "processing" after the auth cookies
     * arrive.
     */
    var totalAmount = 0f

    override fun getApp(): Application {
        // requireActivity throws IllegalStateException if the fragment is not attached to an
        // activity.
        return requireActivity().application
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentAdditionalFieldBinding {
        return FragmentAdditionalFieldBinding.inflate(inflater, container, false)
    }

    override fun createRepository(): AdditionalFieldRepository {
        // The repository wraps the default API built with the inherited deferredTasks.
        return AdditionalFieldRepository(
            NetworkUtils.createDefaultApi(
                deferredTasks
            )
        )
    }

    override fun getViewModelClass(): Class<AdditionalFieldViewModel> {
        return AdditionalFieldViewModel::class.java
    }

    /**
     * Inflates the given layout resource and adds it as a new child view to the dynamic fields container.
     * Each call appends a new field block without removing existing ones.
     *
     * @param layoutRes Resource ID of the layout to be inflated (e.g., R.layout.layout_custom_field_textview)
     * @return The inflated root view for further customization (e.g., setting text, adding listeners)
     */
    fun addFieldLayout(@LayoutRes layoutRes: Int): View {
        // attachToRoot is false so the root gets layout params from llContainer but is not added
        // yet; addView then adds it exactly once. Passing true would return the container instead
        // of the new block.
        val layout = layoutInflater
            .inflate(layoutRes, binding.llContainer, false)
        binding.llContainer.addView(layout)
        return layout
    }


    /**
     * Adds a text input field to the layout dynamically based on the given [field] definition.
     * Applies input type based on field type (e.g., number, email, password, or default text)
     * and notifies updates through the [onValueChanged] callback.
     */
    fun addTextField(field: CustomCheckoutField, onValueChanged: (String) -> Unit) {
        // Builds one text input block; its hint comes from the field's getCustomField result, not
        // from the raw field.
        val layout = addFieldLayout(R.layout.layout_custom_field_textview)
        val tilLabel = layout.findViewById<TextInputLayout>(R.id.til_label)
        val et = layout.findViewById<TextInputEditText>(R.id.et_value)

        field.getCustomField(requireContext()).let {
            tilLabel.hint = it.fieldName
            // The keyboard comes from fieldType of the getCustomField result: "number" gives a
            // phone keypad, "email" an email keyboard, "password" masked text, and any other value
            // plain multi-line text.
            when (it.fieldType) {
                "number" -> et.inputType = InputType.TYPE_CLASS_PHONE
                "email" -> et.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                "password" -> {
                    // This sets the text class with the password variation. Masking relies on
                    // the explicit PasswordTransformationMethod set next.
                    et.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    et.transformationMethod = PasswordTransformationMethod()
                }

                else -> et.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
            }
        }

        // afterTextChanged runs on every edit and passes the whole current text, so typing "ab"
        // calls onValueChanged with "a" and then "ab"; a null Editable is skipped.
        et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                s?.let { onValueChanged(it.toString()) }
            }
        })
    }

    /**
     * Shows a date picker preset to today and passes the picked date to [onDateSelected].
     */
    fun showDatePicker(onDateSelected: (String) -> Unit) {
        // Calendar.MONTH is zero-based and DatePickerDialog expects the same, so the value passes
        // through unchanged; for example, March is 2 in both.
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        // The picked date reaches onDateSelected only through DatePickerCallback; this method only
        // opens the dialog.
        DatePickerDialog(requireContext(), DatePickerCallback(onDateSelected), year, month, day).show()
    }

    /**
     * Copies each isLoadingShipping value into isTermsAccepted; the value is cast to Boolean
     * because the observer is typed Any.
     */
    private val checkoutProgressObserver =
        Observer<Any> {
            isTermsAccepted = it as Boolean
        }

    /**
     * Copies each isSaving value into isPrivacyAccepted.
     */
    private val updateProgressObserver =
        Observer<Any> {
            isPrivacyAccepted = it as Boolean
        }

    /**
     * Copies each cart total into totalAmount, which the auth-cookie observer reads when it picks
     * the next screen.
     */
    private val cartShippingObserver =
        Observer<Any> {
            totalAmount = it as Float
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before the observers below are registered, because their handlers and
        // fetchAuthCookies read API URLs from defaultData.
        defaultData = ApiData.getDefaultData(requireContext())
        loginData = ApiData.getLoginData(requireContext())

        binding.amsTitleBar.setTitleBarHeading(getString(R.string.addTxt))
        // Only the left button does something: it delegates to handleLeftButtonClick with this
        // fragment. The right button and the search text are ignored.
        binding.amsTitleBar.setTitleBarListener(object : TitleBarListener {
            override fun onLeftButtonClick(
                clickedFrom: AMSTitleBar.LeftButton
            ) {
                handleLeftButtonClick(clickedFrom, this@AdditionalFieldsFragment)
            }

            override fun onRightButtonClick(
                clickedFrom: AMSTitleBar.RightButton
            ) {
                // Nothing here
            }

            override fun onSearchTextChanged(textValue: String) {

            }

        })

        val checkoutData = ApiData.getInstance().getLocalCheckoutData(requireContext())
        // An empty stored string means no field data; any other string is parsed with Gson into
        // CheckoutFieldData.
        checkoutFieldData = if (checkoutData.isEmpty()) null else Gson().fromJson(
            checkoutData,
            CheckoutFieldData::class.java
        )

        // True both when nothing is stored and when the stored data has no
        // checkout_additional_fields. An empty list is not null, so it takes the else branch and
        // shows an empty container.
        if (checkoutFieldData?.checkout_additional_fields == null) {
            binding.llContainer.visibility = View.GONE

            // no custom fields: show the default order comments area
            binding.layoutCustomFieldTextArea.visibility = View.VISIBLE
            // The default area reuses the textarea block's tv_label and et_value ids, relabelled
            // for order comments.
            binding.layoutCustomFieldTextArea.findViewById<TextView>(R.id.tv_label).text = getString(R.string.order_comments)
            binding.layoutCustomFieldTextArea.findViewById<EditText>(R.id.et_value).hint = getString(R.string.extra_order_comments)

        } else {
            checkoutFieldData?.checkout_additional_fields?.let { customFields ->
                binding.llContainer.visibility = View.VISIBLE
                binding.layoutCustomFieldTextArea.visibility = View.GONE

                // Each field is added in list order because addFieldLayout appends to the
                // container. A field whose type is null, or matches no branch, adds nothing.
                customFields.forEach { field ->
                    field.type?.let { fieldType ->
                        when (fieldType) {
                            "text" -> addTextField(field, CheckoutFieldSetter2(field))
                            "password" -> addTextField(field, CheckoutFieldListener(field))

                            "select" -> {
                                // For a dropdown, the options, or an empty list when they are
                                // null, feed an ArrayAdapter. The item-click listener receives
                                // UserInputSetter(field), and each view gets its own
                                // AutoCompleteTouchListener.
                                val onItemSelected = UserInputSetter(field)
                                val view = addFieldLayout(R.layout.layout_custom_field_dropdown)
                                    .findViewById<AutoCompleteTextView>(R.id.tv_value)
                                field.getCustomField(requireContext()).let {
                                    view.hint = it.fieldName
                                }

                                val dropDownAdapter = ArrayAdapter(
                                    requireContext(),
                                    R.layout.layout_item_dropdown,
                                    field.options ?: arrayListOf()
                                )
                                view.setOnItemClickListener(
                                    ItemClickListener(
                                        onItemSelected
                                    )
                                )
                                view.setAdapter(dropDownAdapter)
                                dropDownAdapter.notifyDataSetChanged()
                                view.setOnTouchListener(AutoCompleteTouchListener(view))
                            }

                            "heading" -> {
                                // Headings are display-only and register no value callback.
                                val view = addFieldLayout(R.layout.layout_custom_field_heading)
                                    .findViewById<TextView>(R.id.tv_heading)
                                field.getCustomField(requireContext()).let {
                                    view.text = it.fieldName
                                }
                            }

                            "textarea" -> {
                                // Textarea blocks take their label from getCustomField's fieldName
                                // but their hint straight from field.placeholder; edits are
                                // forwarded through TextWatcherAdapter.
                                val onValueChanged = CheckoutFieldInputListener(
                                    field
                                )
                                val layout = addFieldLayout(R.layout.layout_custom_field_textarea)
                                val tvLabel = layout.findViewById<TextView>(R.id.tv_label)
                                val et = layout.findViewById<EditText>(R.id.et_value)
                                field.getCustomField(requireContext()).let {
                                    tvLabel.text = it.fieldName
                                }
                                et.hint = field.placeholder
                                et.addTextChangedListener(
                                    TextWatcherAdapter(
                                        onValueChanged
                                    )
                                )
                            }


                            "checkbox" -> {
                                // The checkbox text is the field name, and check changes go to
                                // OnDataInputCheckedListener, which wraps the callback for this
                                // field.
                                val onValueChanged = CustomFieldInputLambda(
                                    field
                                )
                                val checkBox =
                                    addFieldLayout(R.layout.layout_custom_field_checkbox)
                                        .findViewById<CheckBox>(R.id.checkbox)
                                field.getCustomField(requireContext()).let {
                                    checkBox.text = it.fieldName
                                }
                                checkBox.setOnCheckedChangeListener(
                                    OnDataInputCheckedListener(
                                        onValueChanged
                                    )
                                )
                            }

                            "date" -> {
                                val onDateChanged = CheckoutFieldSetter3(
                                    field
                                )
                                val layout = addFieldLayout(R.layout.layout_custom_field_dateview)
                                val tilLabel = layout.findViewById<TextInputLayout>(R.id.til_label)
                                val et = layout.findViewById<TextInputEditText>(R.id.et_value)
                                field.getCustomField(requireContext()).let {
                                    tilLabel.hint = it.fieldName
                                }
                                // TYPE_NULL keeps the soft keyboard from appearing, so the date
                                // cannot be typed. Both click and focus changes go to listeners
                                // that hold this fragment, the edit text and onDateChanged.
                                et.inputType =
                                    InputType.TYPE_NULL  // No keyboard, forces picker flow
                                et.setOnClickListener(
                                    TextInputSubmitListener(
                                        this,
                                        et,
                                        onDateChanged
                                    )
                                )
                                et.setOnFocusChangeListener(
                                    InputFocusWatcher(
                                        this,
                                        et,
                                        onDateChanged
                                    )
                                )
                            }

                            "multiselect" -> {
                                val onValueChanged = CheckoutFieldInputSetter5(
                                    field
                                )
                                val layout =
                                    addFieldLayout(R.layout.layout_custom_field_multiselect)
                                val tilLabel = layout.findViewById<TextInputLayout>(R.id.til_label)
                                val et = layout.findViewById<EditText>(R.id.et_value)
                                field.getCustomField(requireContext()).let {
                                    tilLabel.hint = it.fieldName
                                }

                                // Each option starts unselected in a MultipleOptionData. This one
                                // list instance is built once per field and handed to the click
                                // listener, so every tap on the field works on the same list.
                                val multipleOptions = ArrayList<MultipleOptionData>()
                                (field.options as ArrayList<String>? ?: arrayListOf()).forEach {
                                    multipleOptions.add(MultipleOptionData(it, false))
                                }

                                et.setOnClickListener(
                                    MultiSelectPopupListener(
                                        et,
                                        multipleOptions,
                                        this,
                                        onValueChanged
                                    )
                                )
                            }

                            "radio" -> {
                                val onValueChanged = CheckoutFieldUpdater3(
                                    field
                                )
                                val view = addFieldLayout(R.layout.layout_custom_field_radio)
                                val tvLabel = view.findViewById<TextView>(R.id.tv_label)
                                val radioGroup = view.findViewById<RadioGroup>(R.id.radio_group)
                                field.getCustomField(requireContext()).let {
                                    tvLabel.text = it.fieldName
                                }
                                // Radio buttons are made in code, one per option; a null options
                                // list adds no buttons and no group listener.
                                field.options?.let { options ->
                                    options.forEach { option ->
                                        val radioButton = RadioButton(requireContext())
                                        // generateViewId gives each button a unique id, which
                                        // RadioGroup uses to track the checked button.
                                        radioButton.id = View.generateViewId()

                                        val params = RadioGroup.LayoutParams(
                                            RadioGroup.LayoutParams.MATCH_PARENT,
                                            RadioGroup.LayoutParams.WRAP_CONTENT
                                        )
                                        // Margins and padding are raw pixels, not dp: 30 px above
                                        // each button and 15 px before its text.
                                        params.setMargins(0, 30, 0, 0)
                                        radioButton.setPadding(15, 0, 0, 0)
                                        radioButton.layoutParams = params
                                        radioButton.text = option

                                        // Text size
                                        radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)

                                        // Enable button icon in front
                                        radioButton.setButtonDrawable(R.drawable.bg_radio_button)
                                        radioGroup.addView(radioButton)
                                    }
                                    // The listener gets the options list along with the callback,
                                    // so a checked button can be matched back to its option text.
                                    radioGroup.setOnCheckedChangeListener(
                                        RadioSelectListener(
                                            options,
                                            onValueChanged
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }

        // Observing with viewLifecycleOwner removes these observers when the view is destroyed and
        // re-adds them with the next view.
        checkoutViewModel.isLoadingShipping.observe(
            viewLifecycleOwner, checkoutProgressObserver
        )

        checkoutViewModel.isSaving.observe(
            viewLifecycleOwner, updateProgressObserver
        )

        binding.amsButton.setButtonText(getString(R.string.continue_))
        // The continue button's click is handled by ClickHandler, built with this fragment and the
        // argument 3.
        binding.amsButton.setOnClickListener(ClickHandler(this, 3))

        // This observer is bound to the activity's lifecycle, not the view's, so it stays active
        // after this view is gone. Because the same singleton is passed each time, LiveData
        // ignores a repeat registration with the same activity.
        val lifecycleOwner = activity as LifecycleOwner
        fieldsViewModel.checkoutEnabled.observe(
            lifecycleOwner,
            SharedFlagObserver.instance
        )

        // Login response: the progress bar is hidden for any result; success persists the data and
        // starts the profile update, and an error shows its message in a toast.
        viewModel.loginLiveData.observe(viewLifecycleOwner) {
            binding.progressBar.isVisible = false
            if (it is Resource.Success) {
                loginData = it.value
                ApiData.saveLoginData(requireContext(), Gson().toJson(loginData))
                // Sets isLoadingBilling on the shared view model to true.
                checkoutViewModel.isLoadingBilling.value = true
                // Save to SharedPreferences
                val prefs = requireContext().getSharedPreferences(
                    "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE
                )
                // apply writes the flag to disk asynchronously; the in-memory preferences update
                // at once.
                with(prefs.edit()) {
                    putBoolean("isLoggedIn", true)
                    apply()
                }

                loginData?.let { loginData ->
                    binding.progressBar.isVisible = true
                    // The header is token_type and access_token joined by a space, for example
                    // "Bearer abc". The body holds "billing" and "shipping" only when local copies
                    // exist, so an empty map is sent when neither is stored.
                    viewModel.getOrEditUserProfileData(
                        defaultData.api_version_info?.api_ams_wc_get_user_profile?.apiUrl!!,
                        "${loginData.token_type} ${loginData.access_token}",
                        HashMap<String, Any>().apply {
                            val loginUserBillingData =
                                ApiData.getLocalBillingData(requireContext())
                            loginUserBillingData?.let { this["billing"] = loginUserBillingData }
                            val loginUserShippingData =
                                ApiData.getLocalShippingData(requireContext())
                            loginUserShippingData?.let { this["shipping"] = loginUserShippingData }
                        })
                }
            } else if (it is Resource.Error) {
                ToastUtils.makeErrorToast(
                    requireContext(),
                    it.errorBody?.message.toString()
                ).show()
            }
        }

        // A successful profile update saves the profile, clears the local billing and shipping
        // copies from the same preferences file, and then requests auth cookies; an error shows a
        // toast and ends the chain.
        viewModel.userProfileLiveData.observe(viewLifecycleOwner) {
            binding.progressBar.isVisible = false
            if (it is Resource.Success) {
                ApiData.saveUserProfileData(requireContext(), Gson().toJson(it.value))
                checkoutViewModel.isLoadingBilling.value = true
                // remove local billing and shipping data if any
                requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                    .edit().remove("local_billing_data").apply()
                requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                    .edit().remove("local_shipping_data").apply()
                // get auth cookies for the logged in user
                fetchAuthCookies()
            } else if (it is Resource.Error) {
                ToastUtils.makeErrorToast(
                    requireContext(),
                    it.errorBody?.message.toString()
                ).show()
            }
        }

        // observer received auth cookies response if user logged in successfully
        viewModel.authCookiesLiveData.observe(viewLifecycleOwner) {
            // Only a successful cookie response saves the cookies and navigates; any other result
            // leaves the screen as it is.
            if (it is Resource.Success) {
                ApiData.saveAuthCookies(requireContext(), Gson().toJson(it.value))
                // Routing after cookies: if ShopUtils.enabled is true and totalAmount is 0f,
                // payments opens with order_status "processing"; if it is true with any other
                // total, ScreenFragment opens; if it is false, ShippingMethodFragment opens.
                if (ShopUtils.enabled) {
                    if (totalAmount == 0f) {
                        val paymentsFragment = PaymentsFragment()
                        val bundle = Bundle()
                        bundle.putString("order_status", "processing")
                        paymentsFragment.arguments = bundle
                        showFragment(paymentsFragment)
                    } else {
                        showFragment(ScreenFragment())
                    }
                } else {
                    showFragment(ShippingMethodFragment())
                }
            }
        }

        // Any non-null profile result, success or error, goes on to fetchAuthCookies, but only a
        // success is saved locally.
        viewModel.profileLiveData.observe(viewLifecycleOwner) {
            binding.progressBar.isVisible = false
            if (it != null) {
                if (it is Resource.Success) {
                    ApiData.saveUserProfileData(requireContext(), Gson().toJson(it.value))
                }
                fetchAuthCookies()
            }
        }

        // observing cart total amount
        fieldsViewModel.totalAmount.observe(
            viewLifecycleOwner, cartShippingObserver
        )
    }

    fun fetchAuthCookies() {
        // Does nothing while loginData is null; otherwise it sends the same "token_type
        // access_token" header as the profile request, and the result arrives in
        // authCookiesLiveData.
        loginData?.let { ld ->
            viewModel.getAuthCookies(
                defaultData.api_version_info?.api_ams_wc_get_user_auth_cookies?.apiUrl!!,
                "${ld.token_type} ${ld.access_token}"
            )
        }
    }

    /**
     * The private constructor and the companion instance make this a single shared observer. It
     * copies each checkoutEnabled value into the global ShopUtils.enabled, which the auth-cookie
     * observer reads to choose the next screen.
     */
    class SharedFlagObserver private constructor() : Observer<Boolean> {
        override fun onChanged(value: Boolean) {
            value.let { enabled ->
                ShopUtils.enabled = enabled
            }
        }

        companion object {
            val instance = SharedFlagObserver()
        }
    }

    companion object {
        const val initialState = 0
    }
}
