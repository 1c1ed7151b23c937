/*
 * Shows the checkout's payment options. When the view is created it shows a shimmer placeholder,
 * builds a payment-gateway URL from the stored default data and shipping choice, and asks
 * PaymentsViewModel to fetch the methods. On a Success result it hides the shimmer and keeps every
 * returned method in paymentMethods. It then passes only the enabled ones, with colors and button
 * text from the app config, to the payments compose view. That view calls back
 * onPaymentMethodSelected, which matches the item by id against paymentMethods, saves the match as
 * JSON in shared preferences and opens PaymentsFragment; failures show a toast instead.
 */
package app.ui

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBindings
import app.config.AppConfigHolder
import app.databinding.PaymentMethodBinding
import app.network.Resource
import app.repository.ApiRepositoryOne
import app.theme.ImageUtils
import app.ui2.BaseFragment
import app.network.NetworkUtils
import app.utils.ToastUtils
import app.viewmodel.PaymentsViewModel
import com.obvomex.baselibrary.button.AMSButtonView
import com.obvomex.baselibrary.payments.AMSPaymentsComposeView
import com.obvomex.baselibrary.payments.PaymentMethodConfig
import com.obvomex.baselibrary.payments.PaymentMethodItem
import com.obvomex.baselibrary.payments.PaymentMethodListener
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBar.TitleBarListener
import com.google.gson.Gson
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.payments.PaymentMethodResponse

class ScreenFragment : BaseFragment<PaymentsViewModel, PaymentMethodBinding, ApiRepositoryOne>(), TitleBarListener,
    PaymentMethodListener {
    /**
     * Only onPaymentMethodSelected sets this, and nothing clears it, so once one item has matched
     * it stays non-null and a later item without a match keeps the earlier method.
     */
    private var selectedMethod: PaymentMethodResponse? = null
    /**
     * Holds the methods from each Success result, enabled or not; results are appended without
     * clearing, so a repeated Success adds the same entries a second time.
     */
    private val paymentMethods = ArrayList<PaymentMethodResponse>()

    companion object {
        const val defaultIndex = 0
    }

    /**
     * Retry, refresh, search and right-button events from the title bar take no action on this
     * screen.
     */
    override fun onRetryClick() {}

    override fun onRefresh() {}

    override fun onSearchTextChanged(textValue: String) {}

    override fun onRightButtonClick(action: AMSTitleBar.RightButton) {}

    /**
     * Handles the left title bar button by passing the event to the activity's back press dispatcher.
     */
    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    /**
     * Returns the application of the hosting activity.
     *
     * @throws IllegalStateException If the Fragment is not currently attached to an Activity.
     */
    override fun getApp(): Application {
        return requireActivity().application
    }

    /**
     * Inflates `R.layout.fragment_payment_method` and binds its title bar, checkout button,
     * payment methods view and shimmer view.
     *
     * If any required view is missing, it throws an exception naming the missing view.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): PaymentMethodBinding {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself; the root must be a RelativeLayout or the cast in the returned binding throws
        // ClassCastException.
        val rootView = inflater.inflate(R.layout.fragment_payment_method, container, false)
        val amsTitleBar =
            ViewBindings.findChildViewById<AMSTitleBar>(rootView, R.id.ams_title_bar)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${
                        rootView.resources.getResourceName(
                            R.id.ams_title_bar
                        )
                    }"
                )
        val amsButtonView = ViewBindings.findChildViewById<AMSButtonView>(rootView, R.id.btn_checkout)
            ?: throw NullPointerException(
                "Missing required view with ID: ${
                    rootView.resources.getResourceName(
                        R.id.btn_checkout
                    )
                }"
            )
        val paymentMethodsView = ViewBindings.findChildViewById<AMSPaymentsComposeView>(
            rootView,
            R.id.payment_methods_compose_view
        )
            ?: throw NullPointerException(
                "Missing required view with ID: ${
                    rootView.resources.getResourceName(
                        R.id.payment_methods_compose_view
                    )
                }"
            )
        val shimmerView = ViewBindings.findChildViewById<ComposeView>(rootView, R.id.shimmer_view)
            ?: throw NullPointerException(
                "Missing required view with ID: ${
                    rootView.resources.getResourceName(
                        R.id.shimmer_view
                    )
                }"
            )
        return PaymentMethodBinding(
            rootView as RelativeLayout,
            amsTitleBar,
            amsButtonView,
            paymentMethodsView,
            shimmerView
        )
    }

    override fun createRepository(): ApiRepositoryOne {
        val api = NetworkUtils.createDefaultApi(deferredTasks)
        return ApiRepositoryOne(api)
    }

    override fun getViewModelClass(): Class<PaymentsViewModel> {
        return PaymentsViewModel::class.java
    }

    /**
     * Loading placeholder shown in the shimmer view while the payment methods are fetched.
     */
    @Composable
    fun renderPaymentMethods() {
        Box(modifier = Modifier.background(colorResource(id = R.color.white_seven))) {
            // This list is not wrapped in remember, so a new list is made on every recomposition
            // of this Box.
            val shimmerItems = mutableStateListOf(48, 125, 41, 209, 115)
            LazyColumn(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 0.dp),
                content = ShimmerItemsLambda(shimmerItems)
            )
        }
    }


    /**
     * Called when a payment method item is selected by the user.
     *
     * Looks up the payment method whose id matches the selected item. If none has been found,
     * an error animation is played on the checkout button.
     *
     * Otherwise the selected method is stored as JSON in the shared preferences with the key
     * "payment_method_response" and the `PaymentsFragment` is shown.
     *
     * @param item The `PaymentMethodItem` that was selected by the user.
     */
    override fun onPaymentMethodSelected(item: PaymentMethodItem) {
        // There is no break, so when several methods share the id, the last one in the list is
        // kept.
        for (paymentMethod in paymentMethods) {
            if (paymentMethod.id == item.id) {
                selectedMethod = paymentMethod
            }
        }
        // Null here means no item has matched in any call so far, because selectedMethod is not
        // reset before the loop.
        if (selectedMethod == null) {
            val errorAnim = AnimationUtils.loadAnimation(requireContext(), R.anim.error_animation)
            binding.checkoutButton.startAnimation(errorAnim)
        } else {
            val gson = Gson()
            val json = gson.toJson(selectedMethod!!)
            val sharedPreferences = requireContext().getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            )
            val editor = sharedPreferences.edit()
            editor.putString("payment_method_response", json)
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so a read made right after this already sees the new JSON.
            editor.apply()
            val checkoutFragment = PaymentsFragment()
            showFragment(checkoutFragment)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.titleBar.setTitleBarListener(this)
        val titleText = binding.titleBar.getResources().getString(R.string.paymentopt)
        binding.titleBar.setTitleBarHeading(titleText)
        // The placeholder stays visible until a Success result arrives; on the error paths and the
        // early return below it is never hidden.
        binding.shimmerView.visibility = View.VISIBLE
        binding.shimmerView.setContent {
            renderPaymentMethods()
        }
        binding.paymentMethodsView.setListener(this)
        // apiURL stays null when api_version_info or its gateway entry is absent, and then an
        // error is shown instead of fetching.
        var apiURL: String? = null
        val defaultData = ApiData.getDefaultData(requireContext())
        val apiVersionInfo = defaultData.api_version_info
        val apiWcBlocksPaymentGatewayPutCheckout =
            if (apiVersionInfo != null) apiVersionInfo.api_ams_wc_get_payment_gateways else null
        if (apiWcBlocksPaymentGatewayPutCheckout != null) {
            apiURL = apiWcBlocksPaymentGatewayPutCheckout.apiUrl
        }
        val shippingMethodResponse = ApiData.getShippingMethodResponse(requireContext())
        // A missing shipping response turns both parts into the text null: with method_id
        // flat_rate and id 3 the parameter is shipping_method=flat_rate:3, and without a response
        // it is shipping_method=null:null.
        val urlParam =
            "shipping_method=" + shippingMethodResponse?.method_id + ":" + shippingMethodResponse?.id
        val viewModel = viewModel
        if (apiURL == null) {
            ToastUtils.makeText(
                requireContext(),
                resources.getString(R.string.some_error_occured)
            ).show()
            // Returning here leaves the shimmer showing and never attaches the observer, so no
            // methods are loaded.
            return
        }
        // The parameter follows a literal question mark, so apiURL is expected to carry no query
        // string of its own.
        viewModel.fetchPaymentMethods(apiURL + "?" + urlParam)
        // Observing with viewLifecycleOwner stops updates when the view is destroyed; a recreated
        // view observes again and gets the latest result, which appends to paymentMethods once
        // more.
        viewModel.paymentMethods.observe(viewLifecycleOwner, Observer { result ->
            if (result is Resource.Error) {
                ToastUtils.makeText(
                    requireContext(),
                    resources.getString(R.string.some_error_occured)
                ).show()
            } else if (result is Resource.Success) {
                val data = defaultIndex
                binding.shimmerView.visibility = View.GONE
                // Every returned method, including disabled ones, is kept here so that a selection
                // can later be looked up by id.
                paymentMethods.addAll((result as Resource.Success<MutableList<PaymentMethodResponse>>).data)
                val paymentList = ArrayList<PaymentMethodItem>()
                for (paymentMethod in (result as Resource.Success<MutableList<PaymentMethodResponse>>).data) {
                    val paymentMethodItem = PaymentMethodItem()
                    paymentMethodItem.id = paymentMethod.id.toString()
                    paymentMethodItem.title = ImageUtils.htmlToText(paymentMethod.title)
                    // A null enabled flag counts as disabled, so such a method is kept for lookup
                    // but not listed.
                    if (paymentMethod.enabled ?: false) {
                        paymentList.add(paymentMethodItem)
                    }
                }
                // colorConfig ends up null when any step from the app config down to
                // button_color_object.app_data is missing.
                val config = PaymentMethodConfig()
                val defaultData2 = AppConfigHolder.getConfig()
                val theme = defaultData2?.theme
                val baseStyle = theme?.base_style
                val buttonColorObject = baseStyle?.button_color_object
                val appData = buttonColorObject?.app_data
                config.colorConfig =
                    if (appData != null) AppConfigHolder.toChatColorConfig(appData) else null
                // textColors is only set when the button text color object yields a non-empty
                // color list; otherwise it stays as PaymentMethodConfig created it.
                val defaultData3 = AppConfigHolder.getConfig()
                if (defaultData3 != null) {
                    val theme2 = defaultData3.theme
                    if (theme2 != null) {
                        val baseStyle2 = theme2.base_style
                        if (baseStyle2 != null) {
                            val buttonTextColorObject = baseStyle2.button_text_color_object
                            if (buttonTextColorObject != null) {
                                val chatColorConfig = AppConfigHolder.toChatColorConfig(buttonTextColorObject.app_data)
                                val chatColorItems = chatColorConfig.colors
                                if (chatColorItems != null) {
                                    if (chatColorItems.isNotEmpty()) {
                                        config.textColors = chatColorItems.toList()
                                    }
                                }
                            }
                        }
                    }
                }
                config.buttonText = resources.getString(R.string.continue_)
                // The list can be empty when no method is enabled, and the shimmer is already
                // hidden by this point.
                binding.paymentMethodsView.setPaymentMethods(paymentList, config)
            } else {
                // Any Resource that is neither Error nor Success also shows the generic error
                // toast and leaves the shimmer visible.
                ToastUtils.makeText(
                    requireContext(),
                    resources.getString(R.string.some_error_occured)
                ).show()
            }
        })
    }
}
