/*
 * Places an order built from the locally saved cart, shows its payment page in a web view, polls
 * the order's status and finally shows a redirection message before handing off to
 * OrderResultNavigator. onViewCreated either loads a payment URL passed in from the order list or
 * calls submitOrder, which assembles orderData from ApiData, shared preferences and the cart view
 * model and calls viewModel.createOrder. The orderResult observer stores the new orderId, clears
 * the cart and picks loadPaymentUrl or showRedirection. loadPaymentUrl starts a five-minute
 * payment timer and a ten-second retry timer whose finish calls fetchOrderDetails, and the
 * jsonResult observer either ends the flow or restarts the retry timer. showRedirection is the one
 * exit: it stops the timers, drops the jsonResult observer and posts navigation once, guarded by
 * redirectShown.
 */
package app.ui

import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.checkoutFields.MetaData
import com.obdaria.moviesmafia.network.models.order.CreateOrderResponse
import com.obdaria.moviesmafia.network.models.order.GetOrderDetails
import com.obdaria.moviesmafia.network.models.order.ShippingMethod
import com.obdaria.moviesmafia.network.models.payments.PaymentMethodResponse
import com.obdaria.moviesmafia.network.models.rewards.RewardLines
import com.obdaria.moviesmafia.network.models.shipping.Coupons
import ads.ShopUtils
import app.databinding.FragmentPaymentsBinding
import app.network.NetworkUtils
import app.lib.kotlin.AppUtils
import app.network.Resource
import app.repository.ApiRepositoryOne
import app.ui2.BaseFragment
import app.ui2.BaseRepository
import app.utils.ToastUtils
import app.viewmodel.CartViewModel
import app.viewmodel.PaymentsViewModel
import app.viewmodel.ProductDetailsViewModel
import com.obvomex.baselibrary.titlebar.AMSTitleBar.TitleBarListener
import com.obvomex.baselibrary.webview.WebViewConfig
import java.util.concurrent.TimeUnit

class PaymentsFragment : BaseFragment<PaymentsViewModel,FragmentPaymentsBinding, BaseRepository>(), TitleBarListener {

    /**
     * Holds the single shipping method added by submitOrder; it is sent as shipping_lines only
     * when a saved shipping response has a title.
     */
    private var shippingMethods: ArrayList<ShippingMethod> = ArrayList()
    /**
     * Coupons copied from cartViewModel.shippingCoupons during submitOrder; an empty list still
     * sends an empty coupon_lines array.
     */
    var couponLines: ArrayList<Coupons> = ArrayList()
    private val cartViewModel: CartViewModel by activityViewModels()
    /**
     * Set by the first showRedirection call; later calls skip posting the navigator, and onResume
     * no longer restarts the timers.
     */
    var redirectShown = false
    /**
     * Five-minute countdown that shows the remaining time in the title bar and reports failure
     * when it runs out; assigned in onViewCreated, so it is null before that point.
     */
    var paymentTimer: CountDownTimer? = null
    /**
     * Ten-second single-shot timer; each time it finishes it requests the order details once, and
     * the response handlers restart it to keep polling.
     */
    var retryTimer: CountDownTimer? = null
    /**
     * One map per cart product, in the shape built in submitOrder's cart loop.
     */
    var lineItems: ArrayList<HashMap<String, Any>> = ArrayList()
    /**
     * Request body for createOrder, filled in full by submitOrder.
     */
    private var orderData: HashMap<String, Any> = HashMap()
    /**
     * Shipping address fields sent with the order; only keys whose source value is non-empty are
     * added.
     */
    var shippingAddress: HashMap<String, String> = HashMap()
    /**
     * Billing address fields sent with the order, including phone and email when present.
     */
    var billingAddress: HashMap<String, String> = HashMap()
    private val orderViewModel: ProductDetailsViewModel by activityViewModels()
    /**
     * Taken from the "order_status" argument; when non-empty it is sent as the order's status and
     * any successful create or poll response shows success at once.
     */
    var orderStatus = ""
    /**
     * Empty until a create response succeeds or the order list passes "order_id";
     * fetchOrderDetails sends it and onResume only restarts polling when it is set.
     */
    var orderId = ""
    /**
     * Order meta entries: the redeemed points line, if any, followed by each saved checkout field.
     */
    private var metaData: MutableList<RewardLines?> = ArrayList<RewardLines?>()
    /**
     * Read from shared preferences in submitOrder; it picks the logged-in or guest endpoint and
     * triggers a profile refresh after the order is created.
     */
    private var isLoggedIn = false
    /**
     * True whenever the "from_my_order" argument key exists, even if its value is false; it
     * switches the jsonResult observer to the rules for an existing order.
     */
    private var fromMyOrder: Boolean = false

    /**
     * Parses a JSON array of order responses; an empty body returns an empty list without calling
     * Gson.
     */
    fun parseOrderResponseList(body: String): List<CreateOrderResponse> {
        val strResult = body.toString()
        var orderResponse: List<CreateOrderResponse> = ArrayList()
        val gson = Gson()
        if(strResult.isNotEmpty()) {
            val listType = object : TypeToken<List<CreateOrderResponse>>() {}.type
            orderResponse = (gson.fromJson<List<CreateOrderResponse>>(strResult, listType) as List<CreateOrderResponse>)
        }
        return orderResponse
    }

    override fun createBinding(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?
    ): FragmentPaymentsBinding =
        FragmentPaymentsBinding.inflate(inflater, viewGroup, false)

    /**
     * The repository is built on the default API together with the base fragment's deferredTasks.
     */
    override fun createRepository(): BaseRepository =
        ApiRepositoryOne(NetworkUtils.createDefaultApi(deferredTasks))

    override fun getViewModelClass(): Class<PaymentsViewModel> =
        PaymentsViewModel::class.java

    /**
     * Five-second countdown whose ticks only update the visible message; navigation itself is
     * posted separately in showRedirection with the same 5000 ms delay.
     */
    val redirectTimer: CountDownTimer = object : CountDownTimer(5000,
        1000
    ) {
        override fun onTick(millisUntilFinished: Long) {
            // Subtracting the seconds in the whole minutes leaves the seconds part, e.g. 4000 ms
            // left gives 4 - 0 = "4".
            val seconds: String = String.format("%d", TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(
                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)))
            binding.tvRedirection.text = Html.fromHtml("Redirecting in $seconds seconds")
        }

        override fun onFinish() {
        }
    }

    fun onRedirectTimeout() {
    }

    fun onRetryClicked() {

    }

    /**
     * The left title-bar button asks for confirmation; "Yes" ends the flow as a failure, "No" only
     * dismisses, and the dialog cannot be cancelled by tapping outside or pressing back.
     */
    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
        val builder = AlertDialog.Builder(requireContext())
        builder.setMessage(resources.getString(R.string.cancelTransac))
        builder.setTitle("Alert !")
        builder.setCancelable(false)

        builder.setPositiveButton(
            "Yes"
        ) { dialog, which ->
            showRedirection(false)
        }

        builder.setNegativeButton(
            "No") { dialog: DialogInterface, which: Int -> dialog.dismiss() }
        val alertDialog = builder.create()
        alertDialog.show()
    }

    override fun onSearchTextChanged(textValue: String) {}

    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {
    }

    /**
     * All three timers stop when the fragment is paused. onResume restarts the payment and polling
     * timers while an order is still waiting for its result.
     */
    override fun onPause() {
        super.onPause()
        paymentTimer?.cancel()
        retryTimer?.cancel()
        redirectTimer.cancel()
    }

    /**
     * Resuming while the outcome is still open restarts both timers from their full length instead
     * of continuing where they stopped.
     */
    override fun onResume() {
        super.onResume()
        if (!redirectShown && orderId.isNotEmpty()) {
            paymentTimer?.start()
            retryTimer?.start()
        }
    }

    override fun getApp(): Application =
        requireActivity().application

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args: Bundle? = arguments
        // A null arguments bundle makes args!! throw, and any exception here, including a null
        // payment_url below, falls through to the catch and submits a new order.
        try {

            if (args!!.containsKey("order_status")) {
                val o_status: String? =args.getString("order_status")
                if (o_status != null) {
                    orderStatus=o_status
                }
            }

            if(args.containsKey("from_my_order"))
            {
                fromMyOrder = true
                // Setting orderId from the arguments lets fetchOrderDetails poll an existing order
                // without creating one.
                orderId = args.getString("order_id", "")
                val myOrder: Boolean =args.getBoolean("from_my_order")
                val myOrderpayUrl: String? =args.getString("payment_url")
                // A "from_my_order" key holding false still submits a new order, but fromMyOrder
                // stays true for the jsonResult rules.
                if(myOrder)
                {
                    loadPaymentUrl(myOrderpayUrl!!)
                }
                else {
                    submitOrder()
                }
            }
            else
            {
                submitOrder()
            }

        } catch (e: Exception) {
            submitOrder()
        }

        // Handles the create-order response: on success it refreshes the profile for logged-in
        // users, stores the id, clears the saved cart and notifies both cart view models before
        // choosing the next screen.
        viewModel.orderResult.observe(viewLifecycleOwner, { result ->
            when (result) {
                is Resource.Success -> {
                    // The redeemed points were already sent in submitOrder's meta data, so they
                    // are cleared once the order exists.
                    ShopUtils.pointsToRedeem = ""
                    if (isLoggedIn) {
                        ApiData.getInstance()
                        val data = ApiData.getDefaultData(requireContext())
                        ApiData.getInstance()
                        val loginData = ApiData.getLoginData(requireContext())
                        viewModel.getUserProfile(
                            data.api_version_info?.api_ams_wc_get_user_profile?.apiUrl!!,
                            "${loginData?.token_type} ${loginData?.access_token}"
                        )
                    }
                    this.orderId = (result.value as CreateOrderResponse).id.toString()
                    ApiData.getInstance()
                    ApiData.clearCart(requireContext())
                    orderViewModel.notifyCartRefreshed()
                    cartViewModel.notifyCartChanged()
                    // An order created with an explicit status skips the payment page and shows
                    // success directly.
                    if(orderStatus.isNotEmpty())
                    {
                        showRedirection(true)
                    }
                    else {
                        val orderResponse = result.value as CreateOrderResponse
                        // Branches are tried in order: a cancelled or failed status ends as
                        // failure, a processing or completed status still opens the payment URL,
                        // and the later branches look at the payment method.
                        when {
                            orderResponse.status == "cancelled" ||
                                    orderResponse.status == "failed" -> {
                                showRedirection(false)
                            }
                            orderResponse.status == "procesing" ||
                                    orderResponse.status == "completed" ||
                                    orderResponse.status == "processing" -> {
                                loadPaymentUrl(orderResponse.order_checkout_payment_url!!)
                            }
                            orderResponse.date_paid != null || orderResponse.date_paid != "" -> {
                                loadPaymentUrl(orderResponse.order_checkout_payment_url!!)
                            }
                            orderResponse.payment_method != "" -> {
                                // Methods other than bacs, cod and cheque (matched
                                // case-insensitively as substrings) open the payment page;
                                // cash-type methods open it only for "on_hold" and otherwise show
                                // success.
                                if (!orderResponse.payment_method.contains("bacs", true) &&
                                    !orderResponse.payment_method.contains("cod", true) &&
                                    !orderResponse.payment_method.contains("cheque", true)
                                ) {
                                    loadPaymentUrl(orderResponse.order_checkout_payment_url!!)
                                } else {
                                    if (orderResponse.status == "on_hold") {
                                        loadPaymentUrl(orderResponse.order_checkout_payment_url!!)
                                    } else {
                                        showRedirection(true)
                                    }
                                }
                            }
                        }
                    }
                }
                is Resource.Error -> {
                    ToastUtils.makeText(
                        requireContext(),
                        resources.getString(R.string.plsTry)
                    ).show()
                }
                else -> {
                    ToastUtils.makeText(
                        requireContext(),
                        resources.getString(R.string.plsTry)
                    ).show()
                }
            }
        })

        // The title bar's right side shows free text, which is fed by ShopUtils.messageEvents from
        // the payment timer's ticks.
        binding.amsTitleBar.setTitleBarListener(this)
        binding.amsTitleBar.setRightButton(AMSTitleBar.RightButton.OTHER_TEXT)

        ShopUtils.messageEvents.observe(viewLifecycleOwner, Observer {
            binding.amsTitleBar.setOtherText(it)
        })

        // Handles order status responses received through jsonResult; showRedirection removes this
        // observer, so responses arriving after the outcome is shown are ignored.
        viewModel.jsonResult.observe(viewLifecycleOwner,{ result ->
            when (result) {
                is Resource.Success -> {
                    // With an explicit order status any successful response counts as success, and
                    // the cart is cleared again here before redirecting.
                    if(orderStatus.isNotEmpty())
                    {
                        ApiData.getInstance()
                        ApiData.clearCart(requireContext())
                        orderViewModel.notifyCartRefreshed()
                        cartViewModel.notifyCartChanged()
                        showRedirection(true)
                    }
                    else {
                        val jsonContent: String = result.value.toString()
                        // jsonContent is a String, so the else branch parses it: first as a single
                        // order object and, if that throws, as a list whose first element is used.
                        val orderResponse: CreateOrderResponse = when (jsonContent as Any) {
                            is JsonObject -> {
                                Gson().fromJson(jsonContent.toString(), CreateOrderResponse::class.java)
                            }
                            is JsonArray -> {
                                parseOrderResponseList(jsonContent).get(0)
                            }
                            else -> {
                                val listType = object : TypeToken<CreateOrderResponse>() {}.type
                                val gson = Gson()
                                try {
                                    (gson.fromJson<CreateOrderResponse>(jsonContent, listType) as CreateOrderResponse)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    parseOrderResponseList(jsonContent).get(0)
                                }
                            }
                        }
                        // For an existing order, a paid date that is not null keeps polling, and
                        // cash-type methods end as success when on hold or keep polling while
                        // pending; any other case leaves polling stopped until the payment timer
                        // ends.
                        if (fromMyOrder) {
                            when {
                                orderResponse.status == "cancelled" ||
                                        orderResponse.status == "failed" -> {
                                    showRedirection(false)
                                }
                                orderResponse.status == "procesing" ||
                                        orderResponse.status == "completed" ||
                                        orderResponse.status == "processing" -> {
                                    // A processing or completed order is paid, so success is
                                    // shown.
                                    showRedirection(true)
                                }
                                orderResponse.date_paid != null -> {
                                    retryTimer?.start()
                                }
                                orderResponse.payment_method != "" -> {
                                    if (orderResponse.payment_method.contains("bacs", true) ||
                                        orderResponse.payment_method.contains("cod", true) ||
                                        orderResponse.payment_method.contains("cheque", true)
                                    ) {
                                        if (orderResponse.status == "on_hold" || orderResponse.status == "on-hold") {
                                            showRedirection(true)
                                        }
                                        if (orderResponse.status == "pending") {
                                            retryTimer?.start()
                                        }
                                    }
                                }
                            }
                        } else {
                            // New orders: cash-type methods (bacs, cod, cheque) show success at
                            // once. Other methods keep polling until processing or completed.
                            when {
                                orderResponse.status == "cancelled" ||
                                        orderResponse.status == "failed" -> {
                                    showRedirection(false)
                                }
                                orderResponse.payment_method != "" -> {
                                    if (orderResponse.payment_method.contains("bacs", true) ||
                                        orderResponse.payment_method.contains("cod", true) ||
                                        orderResponse.payment_method.contains("cheque", true)
                                    ) {
                                        if (orderResponse.status == "on_hold" || orderResponse.status == "on-hold") {
                                            showRedirection(true)
                                        } else {
                                            showRedirection(true)
                                        }
                                    } else if (orderResponse.status == "procesing" ||
                                        orderResponse.status == "completed" ||
                                        orderResponse.status == "processing"
                                    ) {
                                        showRedirection(true)
                                    } else {
                                        // A non-cash order that is not yet processing or completed
                                        // is checked again when the retry timer finishes in 10 s.
                                        retryTimer?.start()
                                    }
                                }
                                orderResponse.date_paid != null || orderResponse.date_paid != "" -> {
                                    retryTimer?.start()
                                }
                                orderResponse.status == "procesing" ||
                                        orderResponse.status == "completed" ||
                                        orderResponse.status == "processing" -> {
                                    showRedirection(true)
                                }
                            }
                        }
                    }
                }
                is Resource.Error -> {
                    // Both error and other states show the same retry toast; only the error state
                    // restarts polling.
                    ToastUtils.makeText(
                        requireContext(),
                        resources.getString(R.string.plsTry)
                    ).show()
                    // A failed poll of a created order is tried again in 10 s.
                    if (orderId.isNotEmpty()) retryTimer?.start()
                }
                else -> {
                    ToastUtils.makeText(
                        requireContext(),
                        resources.getString(R.string.plsTry)
                    ).show()
                }
            }
        })
        // Assigned and started here, after submitOrder or loadPaymentUrl has already run above, so
        // the five-minute limit runs on every path through onViewCreated.
        paymentTimer = object : CountDownTimer(300000,
            1000
        ) {
            override fun onTick(millisUntilFinished: Long) {
                // Minutes and leftover seconds without zero padding, e.g. 125000 ms gives 2
                // minutes and 125 - 120 = 5 seconds, shown as "2:5".
                val message: String =
                    String.format("%d:%d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)))
                ShopUtils.messageEvents.value = message
            }

            // Running out of time ends the flow as a failure.
            override fun onFinish() {
                showRedirection(false)
            }
        }.start()
        // Created but not started here; loadPaymentUrl, onResume and the response handlers start
        // it.
        retryTimer = object : CountDownTimer(10000,
            1000
        ) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                fetchOrderDetails()
            }
        }
        // A successful profile response is stored as JSON through ApiData; any other state is only
        // logged.
        viewModel.userProfile.observe(viewLifecycleOwner, {
            when (it) {
                is Resource.Success -> {
                    ApiData.getInstance()
                    ApiData.saveUserProfileData(
                        requireContext(),
                        Gson().toJson((it as Resource.Success).value)
                    )
                }
                else -> {
                    AppUtils.error("UserProfileError-------->","Error")
                }
            }
        })
    }

    @Suppress("DEPRECATION")
    fun showRedirection(flag: Boolean) {
        paymentTimer?.cancel()
        retryTimer?.cancel()
        binding.amsTitleBar.setOtherText("")
        redirectTimer.start()
        // Stops reacting to further status responses so a late poll cannot change the outcome
        // already shown.
        viewModel.jsonResult.removeObservers(viewLifecycleOwner)
        binding.llRedirection.visibility = View.VISIBLE
        if (!redirectShown) {
            // The navigator receives this fragment and the success flag after 5000 ms, matching
            // the countdown shown by redirectTimer.
            Handler(Looper.getMainLooper()).postDelayed(OrderResultNavigator(this, flag), 5000)
        }
        redirectShown = true
    }

    @Suppress("DEPRECATION")
    fun loadPaymentUrl(url: String)
    {
        // The web view is configured without the app header and with zero status height before the
        // page is loaded.
        binding.wvPayments.visibility=View.VISIBLE
        val config = WebViewConfig()
        config.setShowAppHeader("0")
        binding.wvPayments.setConfig(config)
        binding.wvPayments.setStatusHeight(0f)
        binding.wvPayments.loadPage(url)
        binding.wvPayments.setLoaderVisibility(8, false)
        // Starting both timers and fetching once right away means the status is checked
        // immediately and then every time the retry timer finishes.
        paymentTimer?.start()
        retryTimer?.start()
        fetchOrderDetails()
    }

    /**
     * Requests the current order details for orderId; a missing URL, a detached activity or any
     * other exception is printed and swallowed, so no request goes out and the retry timer is not
     * restarted from here.
     */
    private fun fetchOrderDetails() {
        try {
            ApiData.getInstance()
            val url = ApiData.getDefaultData(activity?.applicationContext!!).api_version_info?.api_ams_wc_get_order_details?.apiUrl
            val paymentData = GetOrderDetails()
            // orderId is empty until orderResult has succeeded or the order list has handed it in.
            paymentData.order_id = orderId
            viewModel.getOrderDetails(url!!, paymentData)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun submitOrder() {
        ApiData.getInstance()
        val defaultData = ApiData.getDefaultData(requireContext())
        val url = defaultData.api_version_info?.api_ams_wc_post_create_order?.apiUrl!!
        val temporyUrl = defaultData.api_version_info?.api_ams_wc_post_create_guest_order?.apiUrl!!
        ApiData.getInstance()
        // The chosen payment method is stored as JSON in shared preferences; an empty string gives
        // a null response and the order is sent with empty payment method fields.
        val jsonPayMethod = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES",
            Context.MODE_PRIVATE).getString("payment_method_response", "").toString()
        val paymentResponse: PaymentMethodResponse? = if (jsonPayMethod.isEmpty()) null else Gson().fromJson(jsonPayMethod,
            PaymentMethodResponse::class.java)
        ApiData.getInstance()
        var shippingAddressPost =
            ApiData.getLocalShippingData(requireContext())
        ApiData.getInstance()
        var billingAddressPost = ApiData.getLocalBillingData(requireContext())
        ApiData.getInstance()
        val shippingResponse = ApiData.getShippingMethodResponse(requireContext())
        // Without a saved shipping response an empty ShippingMethod is still added to the list,
        // but shipping_lines is then left out of orderData because its title is null.
        var shippingMethod = ShippingMethod()
        if (shippingResponse != null) {
            shippingMethod = ShippingMethod(
                shippingResponse.cost,
                shippingResponse.title,
                shippingResponse.method_id,
                shippingResponse.id
            )
        }
        // Missing locally saved addresses fall back to the saved user profile's billing and
        // shipping entries.
        if (billingAddressPost == null) {
            ApiData.getInstance()
            billingAddressPost = ApiData.getUserProfileData(requireContext())?.billing
        }
        if (shippingAddressPost == null) {
            ApiData.getInstance()
            shippingAddressPost =
                ApiData.getUserProfileData(requireContext())?.shipping
        }
        // When no shipping address exists anywhere, each non-empty billing field is copied into
        // the shipping map.
        if (shippingAddressPost == null) {
            if (billingAddressPost?.address_1 != null && billingAddressPost.address_1!!.isNotEmpty()) {
                shippingAddress["address_1"] = billingAddressPost.address_1!!
            }
            if (billingAddressPost?.address_2 != null && billingAddressPost.address_2!!.isNotEmpty()) {
                shippingAddress["address_2"] = billingAddressPost.address_2!!
            }
            if (billingAddressPost?.city != null && billingAddressPost.city!!.isNotEmpty()) {
                shippingAddress["city"] = billingAddressPost.city!!
            }
            if (billingAddressPost?.company != null && billingAddressPost.company!!.isNotEmpty()) {
                shippingAddress["company"] = billingAddressPost.company!!
            }
            if (billingAddressPost?.country != null && billingAddressPost.country!!.isNotEmpty()) {
                shippingAddress["country"] = billingAddressPost.country!!
            }
            if (billingAddressPost?.first_name != null && billingAddressPost.first_name!!.isNotEmpty()) {
                shippingAddress["first_name"] = billingAddressPost.first_name!!
            }
            if (billingAddressPost?.last_name != null && billingAddressPost.last_name!!.isNotEmpty()) {
                shippingAddress["last_name"] = billingAddressPost.last_name!!
            }
            if (billingAddressPost?.postcode != null && billingAddressPost.postcode!!.isNotEmpty()) {
                shippingAddress["postcode"] = billingAddressPost.postcode!!
            }
            if (billingAddressPost?.state != null && billingAddressPost.state!!.isNotEmpty()) {
                shippingAddress["state"] = billingAddressPost.state!!
            }
        } else {
            if (billingAddressPost?.address_1 != null && billingAddressPost.address_1!!.isNotEmpty()) {
                shippingAddress["address_1"] = shippingAddressPost.address_1
            }
            if (billingAddressPost?.address_2 != null && billingAddressPost.address_2!!.isNotEmpty()) {
                shippingAddress["address_2"] =
                    shippingAddressPost.address_2
            }
            if (billingAddressPost?.city != null && billingAddressPost.city!!.isNotEmpty()) {
                shippingAddress["city"] = shippingAddressPost.city
            }
            if (billingAddressPost?.company != null && billingAddressPost.company!!.isNotEmpty()) {
                shippingAddress["company"] =
                    shippingAddressPost.company
            }
            if (billingAddressPost?.country != null && billingAddressPost.country!!.isNotEmpty()) {
                shippingAddress["country"] =
                    shippingAddressPost.country
            }
            if (billingAddressPost?.first_name != null && billingAddressPost.first_name!!.isNotEmpty()) {
                shippingAddress["first_name"] = shippingAddressPost.first_name
            }
            if (billingAddressPost?.last_name != null && billingAddressPost.last_name!!.isNotEmpty()) {
                shippingAddress["last_name"] =
                    shippingAddressPost.last_name
            }
            if (billingAddressPost?.postcode != null && billingAddressPost.postcode!!.isNotEmpty()) {
                shippingAddress["postcode"] =
                    shippingAddressPost.postcode
            }
            if (billingAddressPost?.state != null && billingAddressPost.state!!.isNotEmpty()) {
                shippingAddress["state"] =
                    shippingAddressPost.state
            }
        }
        // Billing keeps only non-empty fields, so an unset field is absent from the map rather
        // than sent as an empty string.
        if (billingAddressPost?.address_1 != null && billingAddressPost.address_1!!.isNotEmpty()) {
            billingAddress["address_1"] = billingAddressPost.address_1!!
        }
        if (billingAddressPost?.address_2 != null && billingAddressPost.address_2!!.isNotEmpty()) {
            billingAddress["address_2"] = billingAddressPost.address_2!!
        }
        if (billingAddressPost?.city != null && billingAddressPost.city!!.isNotEmpty()) {
            billingAddress["city"] = billingAddressPost.city!!
        }
        if (billingAddressPost?.company != null && billingAddressPost.company!!.isNotEmpty()) {
            billingAddress["company"] = billingAddressPost.company!!
        }
        if (billingAddressPost?.country != null && billingAddressPost.country!!.isNotEmpty()) {
            billingAddress["country"] = billingAddressPost.country!!
        }
        if (billingAddressPost?.first_name != null && billingAddressPost.first_name!!.isNotEmpty()) {
            billingAddress["first_name"] = billingAddressPost.first_name!!
        }
        if (billingAddressPost?.last_name != null && billingAddressPost.last_name!!.isNotEmpty()) {
            billingAddress["last_name"] = billingAddressPost.last_name!!
        }
        if (billingAddressPost?.postcode != null && billingAddressPost.postcode!!.isNotEmpty()) {
            billingAddress["postcode"] = billingAddressPost.postcode!!
        }
        if (billingAddressPost?.state != null && billingAddressPost.state!!.isNotEmpty()) {
            billingAddress["state"] = billingAddressPost.state!!
        }
        if (billingAddressPost?.phone != null && billingAddressPost.phone!!.isNotEmpty()) {
            billingAddress["phone"] = billingAddressPost.phone!!
        }
        if (billingAddressPost?.email != null && billingAddressPost.email!!.isNotEmpty()) {
            billingAddress["email"] = billingAddressPost.email!!
        }
        shippingMethods.add(shippingMethod)
        // The current coupons are added to couponLines, and orderData is built later in this
        // same call.
        cartViewModel.shippingCoupons.value?.let {
                couponLines.addAll(it as List<Coupons>)
            }
        ApiData.getInstance()
        val cartItems = ApiData.getCartProducts(requireContext())
        // Each cart product becomes one line item; for example id 12 with variationId "34",
        // attribute slug "size" with option "M" and quantity 2 gives product_id "12", variation_id
        // "34", variation {attribute_size: "M"} and quantity 2.
        for (index in cartItems.indices) {
            val lineItem: HashMap<String, Any> = HashMap()
            val metaItem: HashMap<String, Any> = HashMap()
            // An id of 0 uses the variation id as product_id and sends an empty variation map.
            if (cartItems[index].id == 0) {
                lineItem["product_id"] = cartItems[index].variationId ?: ""
            } else {
                // A product with no variation id sends only its own id and an empty variation map.
                if (cartItems[index].variationId == null || cartItems[index].variationId.isNullOrEmpty()) {
                    lineItem["product_id"] = cartItems[index].id.toString()
                } else {
                    lineItem["variation_id"] = cartItems[index].variationId ?: ""
                    lineItem["product_id"] = cartItems[index].id.toString()
                    for (i in cartItems[index].selectedAttributes.indices) {
                        metaItem["attribute_" + cartItems[index].selectedAttributes[i].slug] =
                            cartItems[index].selectedAttributes[i].option
                    }
                }
            }
            lineItem["variation"] = metaItem
            // The stored quantity is converted to Int here, dropping any fractional part.
            lineItem["quantity"] = cartItems[index].quantity.toInt()
            lineItems.add(lineItem)
        }
        isLoggedIn = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES",
            Context.MODE_PRIVATE).getBoolean("isLoggedIn", false)
        // Redeemed points are sent as a meta entry under the "_ams_wc_points_redeemed" key.
        if(ShopUtils.pointsToRedeem.isNotEmpty())
        {
            metaData.add(RewardLines("_ams_wc_points_redeemed", ShopUtils.pointsToRedeem))
        }
        ApiData.getInstance()
        val metaResponse = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES",
            Context.MODE_PRIVATE).getString("saved_checkout_fields","").toString()
        val checkoutFields : MetaData? = if (metaResponse.isEmpty()) null else Gson().fromJson(metaResponse,
            MetaData::class.java)
        // An empty saved-fields string adds no checkout fields.
        if(checkoutFields != null && checkoutFields.size > 0)
        {
            for(index in 0 until checkoutFields.size)
            {
                metaData.add(RewardLines(checkoutFields[index].key,checkoutFields[index].value))
            }
        }
        // The customer id and currency come from the default data even for guest orders.
        orderData["customer_id"] = defaultData.user_id.toString()
        orderData["payment_method"] = paymentResponse?.id ?: ""
        orderData["payment_method_title"] = paymentResponse?.method_title ?: ""
        orderData["currency"] = defaultData.currency.toString()
        orderData["shipping"] = shippingAddress
        orderData["billing"] = billingAddress
        if (shippingResponse?.title != null) {
            orderData["shipping_lines"] = shippingMethods
        }
        orderData["line_items"] = lineItems
        if (couponLines.isNotEmpty()) {
            orderData["coupon_lines"] = couponLines
        } else {
            orderData["coupon_lines"] = ArrayList<Coupons>()
        }
        if(orderStatus.isNotEmpty())
        {
            orderData["status"] = orderStatus
        }
        // A payment method id of exactly "cod" overrides any status taken from the arguments with
        // "processing".
        if(paymentResponse?.id == "cod")
        {
            orderData["status"] = "processing"
        }
        orderData["meta_data"] = metaData

        // Logged-in orders send "<token_type> <access_token>" as authorization; guest orders go to
        // the guest URL with an empty one.
        if (isLoggedIn) {
            ApiData.getInstance()
            val loginData = ApiData.getLoginData(requireContext())
            viewModel.createOrder(
                url,
                "${loginData?.token_type} ${loginData?.access_token}",
                orderData
            )
        } else {
            viewModel.createOrder(temporyUrl, "", orderData)
        }
        // Cash on delivery shows success right away without waiting for the create response;
        // orderResult still clears the cart when that response succeeds.
        if (paymentResponse?.id.equals("cod", true)) {
            showRedirection(true)
            paymentTimer?.cancel()
            retryTimer?.cancel()
        }
    }
}
