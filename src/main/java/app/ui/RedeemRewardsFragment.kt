/*
 * Lets a signed-in shopper turn reward points into a cart discount. When the view is created, it
 * reads the stored profile and default data and asks RewardsViewModel for the points settings.
 * Once those arrive, it works out the minimum points and hands colors, texts and limits to the
 * cvRedeemRewards view. The view calls back through RedeemListener: onConvertPoints previews an
 * amount, and onPointsEntered checks an entry before redeemPoints posts the cart lines to the
 * effective discount endpoint. A success stores the discount in the activity-scoped CartViewModel
 * and in ShopUtils, then leaves the screen, while the companion converts between points and money
 * using a ratio string of the form points:amount.
 */
package app.ui

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBinding
import app.network.Resource
import com.obvomex.baselibrary.model.ChatColorItem
import app.config.AppConfigHolder
import app.lib.kotlin.AppUtils
import app.network.NetworkUtils
import app.redeem.RedeemListener
import app.repository.RewardsRepository
import app.theme.ImageUtils
import com.obvomex.baselibrary.titlebar.AMSTitleBar.TitleBarListener
import app.utils.ToastUtils
import app.ui2.BaseFragment
import app.ui2.BaseRepository
import app.viewmodel.CartViewModel
import app.viewmodel.RewardsViewModel
import ads.ShopUtils
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obdaria.moviesmafia.R
import app.databinding.FragmentRewardsComposeBinding
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.cart.CartProductItem
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData
import com.obdaria.moviesmafia.network.models.rewards.EffectiveRewardsDiscountModel
import com.obdaria.moviesmafia.network.models.rewards.LineItemsRewards
import com.obdaria.moviesmafia.network.models.rewards.RewardPointsDetails
import com.obdaria.moviesmafia.network.models.rewards.RewardsData
import kotlinx.coroutines.launch
import java.util.Locale
import kotlin.math.truncate

/**
 * Acts as TitleBarListener for the title bar buttons and as RedeemListener for the redeem view.
 * The binding is cast to FragmentRewardsComposeBinding at each use because the base class types it
 * only as ViewBinding.
 */
class RedeemRewardsFragment : BaseFragment<RewardsViewModel, ViewBinding, BaseRepository>(), TitleBarListener, RedeemListener {

    companion object {

        /**
         * Zero serves as the starting id and point count. In redeemPoints it also marks a cart
         * item whose id is unset.
         */
        const val INITIAL_ID = 0

        /**
         * Turns the cart min or max discount setting, a money amount, into points with
         * amountToPointsRounded. The max id and the enter-max id share one branch. A null data, a
         * blank setting or any other id returns 0.
         */
        fun getPointsLimit(data: RewardsData?, id: AppIds): Int {
            var points = INITIAL_ID
            data?.let {
                when (id) {
                    AppIds.redeemRewardsFragmentCartMinDiscount -> {
                        if (data.wc_points_rewards_cart_min_discount.isNullOrEmpty().not()) {
                            // Formatting with %.2f in Locale.ENGLISH rounds to cents and keeps a
                            // dot separator, so toFloat parses on any device locale. For example,
                            // "12.347" becomes 12.35, which with ratio "10:1" yields 124 points.
                            points = amountToPointsRounded(
                                data.wc_points_rewards_redeem_points_ratio, "%.2f".format(Locale.ENGLISH, data.wc_points_rewards_cart_min_discount!!.toFloat()).toFloat().toDouble()
                            )
                        }
                    }
                    AppIds.redeemRewardsFragmentCartMaxDiscount, AppIds.redeemRewardsFragmentEnterRewardsMax -> {
                        if (data.wc_points_rewards_cart_max_discount.isNullOrEmpty().not()) {
                            points = amountToPointsRounded(
                                data.wc_points_rewards_redeem_points_ratio, "%.2f".format(Locale.ENGLISH, data.wc_points_rewards_cart_max_discount!!.toFloat()).toFloat().toDouble()
                            )
                        }
                    }
                }
            }
            return points
        }

        /**
         * Returns the unrounded point value as a Double string: ratio "100:1" and 5.0 give
         * "500.0". Both ratio parts are truncated first, so "100.9:1" acts as 100:1. A null ratio
         * gives an empty string, and a ratio without a colon throws IndexOutOfBoundsException.
         */
        fun amountToPoints(rewardsPoints: String?, cartValue: Double): String {
            var rewardsText = ""
            if (rewardsPoints != null) {
                val points = rewardsPoints.split(":")
                val pointText = (cartValue / truncate(points[1].toFloat())) * truncate(points[0].toFloat())
                rewardsText = pointText.toString()
            }
            return rewardsText
        }

        /**
         * Does the same conversion but rounds half up by adding .5 before toInt truncates. With
         * ratio "10:1", 12.34 gives 123.4 + .5, so 123, while 12.36 gives 124. A null or empty
         * ratio returns 0.
         */
        fun amountToPointsRounded(rewardsPoints: String?, cartValue: Double): Int {
            var rewardsText = 0
            if (rewardsPoints.isNullOrEmpty().not()) {
                val points = rewardsPoints!!.split(":")
                val pointText = (cartValue / truncate(points[1].toFloat())) * truncate(points[0].toFloat())
                val points1 = pointText + .5
                rewardsText = points1.toInt()
            }
            return rewardsText
        }

        /**
         * Works as the inverse of amountToPoints, except the money value is truncated rather than
         * rounded: 250 points at "100:1" give 2.5, returned as "2.0". Integer points divided by a
         * Float ratio part give a Float, and a null ratio returns an empty string.
         */
        fun convertPointsToAmount(points: Int, rewardsPoints: String?): String {
            var convertedPoints = ""
            var multiplier: Float
            if (rewardsPoints != null) {
                val rewardsPoints = rewardsPoints.split(":")
                multiplier = points / truncate(rewardsPoints[0].toFloat())
                convertedPoints = (truncate(multiplier * truncate(rewardsPoints[1].toFloat())).toString())
            }
            return convertedPoints
        }

        /**
         * Sums price times quantity over published items whose on_sale flag is non-null, rounding
         * each unit price to two decimals first. Example: sale_price "7.499" with quantity 2 adds
         * 7.50 times 2, which is 15.0. A missing price or unparseable number throws, and the try
         * block in the settings observer catches it.
         */
        fun calculateCartTotal(cartItems: ArrayList<CartProductItem>): Float {
            var total = 0.000000f
            for (cartItem in cartItems) {
                // The equals extension on a nullable String is null-safe, so a missing product
                // counts as not published and adds nothing.
                if (cartItem.originalProduct?.status.equals("publish") && cartItem.originalProduct?.on_sale != null) {
                    var productCost = if (cartItem.originalProduct?.on_sale!!) {
                        // The regular price is parsed even when a sale price is used
                        val price = cartItem.originalProduct?.price?.toFloat()
                        // The sale price is used only when it is non-empty; otherwise the regular
                        // price is used, rounded the same way.
                        if (cartItem.originalProduct?.sale_price.isNullOrEmpty().not()) cartItem.originalProduct?.sale_price?.toFloat()?.let { "%.2f".format(Locale.ENGLISH, it).toFloat() }!!
                        else price?.let { "%.2f".format(Locale.ENGLISH, it).toFloat() }!!
                    } else {
                        cartItem.originalProduct?.price?.toFloat()?.let { "%.2f".format(Locale.ENGLISH, it).toFloat() }!!
                    }
                    total += (productCost * cartItem.quantity.toFloat())
                }
            }
            return total
        }
    }

    /**
     * Scoped to the activity, so the discount posted to redeemedPoints outlives this fragment and
     * reaches other fragments sharing the same view model.
     */
    private val cartViewModel: CartViewModel by activityViewModels()

    /**
     * Filled from the stored profile in onViewCreated and again on each settings response. It is
     * sent as the user id in the redeem request.
     */
    var userId = INITIAL_ID

    /**
     * Holds the last points settings received. It stays null until the first success, so
     * onConvertPoints returns an empty string before then.
     */
    var rewardsData: RewardsData? = null

    /**
     * Points the user may spend: the profile balance, minus appliedPoints once a discount has been
     * applied here. onPointsEntered rejects larger entries.
     */
    var availablePoints = INITIAL_ID
    /**
     * The lowest entry onPointsEntered accepts, derived from the cart minimum discount. It stays
     * 0.0 until settings arrive.
     */
    var minimumPoints = 0.000000

    /**
     * The balance as text, shown in the title bar with a pts suffix and passed to the redeem view.
     */
    var pointsBalanceText: String = ""
    /**
     * The minimum discount converted to points as a Double string, or "1" when no minimum is set.
     * The view receives only the part before the dot.
     */
    var conversionRate: String = ""

    var minimumPointsText: String = ""

    /**
     * appliedPoints is subtracted from the balance in the settings observer whenever
     * discountApplied is set.
     */
    val pointsDetails = RewardPointsDetails()
    /**
     * Set only after a successful redeem response.
     */
    var discountApplied = false
    /**
     * The discount value from the first element of the redeem response, forwarded to CartViewModel
     * as text.
     */
    var effectiveDiscount = 0.000000

    /**
     * Blocks overlapping submissions. It is set when an entry is taken for checking and cleared by
     * hideProgressWithMessage or when a redeem response arrives.
     */
    var redeemInProgress = false
    var lastEnteredPoints: String = ""

    override fun getViewModelClass(): Class<RewardsViewModel> = RewardsViewModel::class.java

    override fun getApp(): Application = requireActivity().application

    override fun createRepository(): BaseRepository = RewardsRepository(
        NetworkUtils.createDefaultApi(deferredTasks)
    )

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        return FragmentRewardsComposeBinding.inflate(inflater, container, false)
    }

    override fun onLeftButtonClick(leftButtonType: AMSTitleBar.LeftButton) {
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    override fun onRightButtonClick(rightButtonType: AMSTitleBar.RightButton) {}

    fun onResumeEmpty() {}

    /**
     * Registers an enabled back callback tied to this fragment's lifecycle. System back, the title
     * bar's left button and a successful redeem all dispatch back, so each ends in popFragment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.onBackPressedDispatcher?.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    popFragment()
                }
            })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val defaultData: DefaultData = ApiData.getDefaultData(requireContext())

        val userProfileData = ApiData.getUserProfileData(requireContext())
        // The !! makes a missing stored profile throw here, before any view setup.
        userId = userProfileData?.id!!
        minimumPointsText = resources.getString(R.string.minimum_pointsto_redeem)

        (binding as FragmentRewardsComposeBinding).amsTitleBar.setRightButton(AMSTitleBar.RightButton.OTHER_TEXT)
        (binding as FragmentRewardsComposeBinding).amsTitleBar.setTitleBarHeading("Redeem Rewards")

        pointsBalanceText = userProfileData!!.ams_rewards_points_balance.toString()

        // A balance of 250 shows as "250pts", while a "0" balance takes the else branch and shows
        // "0pts".
        if (pointsBalanceText.isNotEmpty() && pointsBalanceText != "0") (binding as FragmentRewardsComposeBinding).amsTitleBar.setOtherText(
            pointsBalanceText + "pts"
        )
        else (binding as FragmentRewardsComposeBinding).amsTitleBar.setOtherText("0pts")

        (binding as FragmentRewardsComposeBinding).cvRedeemRewards.setListener(this)
        (binding as FragmentRewardsComposeBinding).amsTitleBar.setTitleBarListener(this)

        (viewModel as RewardsViewModel).also {
            // A missing settings endpoint in default data throws via !!. The request runs in
            // viewModelScope, so destroying only the view does not cancel it.
            val settingsUrl = defaultData.api_version_info?.api_ams_wc_get_pr_settings?.apiUrl!!
            it.viewModelScope.launch {
                it.getRewardsPointsResponse(settingsUrl)
            }
        }

        (viewModel as RewardsViewModel).rewardsData.observe(viewLifecycleOwner, Observer {
            // Runs on each settings emission, including the cached value LiveData redelivers when
            // the view is recreated, so the balance is reread from the stored profile every time.
            when (it) {
                is Resource.Success -> {
                    rewardsData = it.value
                    val profileData = ApiData.getUserProfileData(requireContext())!!
                    availablePoints = profileData.ams_rewards_points_balance

                    // After a redeem in this fragment, the applied points are taken off so the
                    // limit checks use the remaining balance.
                    if (discountApplied) availablePoints =
                        availablePoints - pointsDetails.appliedPoints
                    userId = profileData.id
                    if (availablePoints != 0) {
                        // The limit checks run only when the balance is non-zero and partial
                        // redemption is not "yes".
                        if (rewardsData?.wc_points_rewards_partial_redemption_enabled != "yes") {
                            // Each getPointsLimit call converts a configured money setting to
                            // points and returns 0 when that setting is blank.
                            val minCartDiscount = getPointsLimit(
                                rewardsData, AppIds.redeemRewardsFragmentEnterRewardsMax
                            )
                            val maxCartDiscount = getPointsLimit(
                                rewardsData, AppIds.redeemRewardsFragmentCartMinDiscount
                            )
                            val enterRewardsMax = getPointsLimit(
                                rewardsData, AppIds.redeemRewardsFragmentCartMaxDiscount
                            )
                            // A balance below this limit takes the no-points path instead of
                            // reading the cart.
                            if (availablePoints >= maxCartDiscount) {
                                try {
                                    val cartProducts = ApiData.getCartProducts(context = requireContext())
                                    // Counts units, not lines: two lines with quantities 2 and 3
                                    // give 5.
                                    var cartLineItemsCount = INITIAL_ID
                                    for (item in cartProducts) {
                                        cartLineItemsCount += item.quantity.toInt()
                                    }
                                    val cartValue = calculateCartTotal(cartProducts)
                                    val orderPoints = amountToPointsRounded(
                                        rewardsData?.wc_points_rewards_redeem_points_ratio, cartValue.toDouble()
                                    )

                                    // cartValue.toInt() drops the fraction, so a 19.99 total
                                    // compares as 19 in the checks below.
                                    if (minCartDiscount > 0) {
                                        if (enterRewardsMax > 0) {
                                            if (availablePoints >= enterRewardsMax) {
                                                if (cartValue.toInt() < enterRewardsMax && cartLineItemsCount * minCartDiscount >= cartValue.toInt()) {
                                                    amountToPointsRounded(
                                                        rewardsData?.wc_points_rewards_redeem_points_ratio,
                                                        cartValue.toDouble()
                                                    )
                                                }
                                            } else {
                                                if (cartValue.toInt() < availablePoints && cartLineItemsCount * minCartDiscount >= cartValue.toInt()) {
                                                    amountToPointsRounded(
                                                        rewardsData?.wc_points_rewards_redeem_points_ratio,
                                                        cartValue.toDouble()
                                                    )
                                                }
                                            }
                                        } else {
                                            if (cartValue.toInt() < availablePoints && cartLineItemsCount * minCartDiscount >= cartValue.toInt()) {
                                                amountToPointsRounded(
                                                    rewardsData?.wc_points_rewards_redeem_points_ratio,
                                                    cartValue.toDouble()
                                                )
                                            }
                                        }
                                    } else {
                                        if (enterRewardsMax > 0) {
                                            if (availablePoints >= enterRewardsMax) {
                                                if (cartValue.toInt() < enterRewardsMax) {
                                                    amountToPointsRounded(
                                                        rewardsData?.wc_points_rewards_redeem_points_ratio,
                                                        cartValue.toDouble()
                                                    )
                                                }
                                            } else {
                                                if (cartValue.toInt() < availablePoints) {
                                                    amountToPointsRounded(
                                                        rewardsData?.wc_points_rewards_redeem_points_ratio,
                                                        cartValue.toDouble()
                                                    )
                                                }
                                            }
                                        } else {
                                            if (cartValue.toInt() < availablePoints) {
                                                amountToPointsRounded(
                                                    rewardsData?.wc_points_rewards_redeem_points_ratio,
                                                    cartValue.toDouble()
                                                )
                                            }
                                        }
                                    }
                                } catch (e: Exception) {
                                    // Cart parsing failures from calculateCartTotal land here and
                                    // only print a stack trace, so the rest of the setup still
                                    // runs.
                                    e.printStackTrace()
                                }
                            } else hideProgressWithMessage("No reward points")
                        }
                    } else hideProgressWithMessage("No Rewards Points")

                    // Example: a minimum discount of "5" with ratio "100:1" gives conversionRate
                    // "500.0" and minimumPoints 500.0, and the view then shows "500".
                    if (rewardsData?.wc_points_rewards_cart_min_discount.isNullOrEmpty().not()) {
                        conversionRate = amountToPoints(
                            rewardsPoints = rewardsData?.wc_points_rewards_redeem_points_ratio,
                            cartValue = "%.2f".format(Locale.ENGLISH, rewardsData?.wc_points_rewards_cart_min_discount!!.toFloat()).toFloat().toDouble()
                        )
                        minimumPoints =
                            if (conversionRate.isNotEmpty()) conversionRate.toDouble() else 1.000000
                    } else {
                        conversionRate = "1"
                        minimumPoints = 1.000000
                    }
                    minimumPointsText = resources.getString(R.string.minimum_pointsto_redeem)

                    val dataPoint: DefaultData = ApiData.getDefaultData(requireContext())

                    // Theme colors come from default data. A missing button color object makes the
                    // later !! throw, while a missing or empty text color list leaves
                    // buttonTextColor null.
                    val buttonBgColor = dataPoint.theme?.base_style?.button_color_object?.let { colorObject ->
                        AppConfigHolder.toColorConfig(colorObject.app_data)
                    }
                    var buttonTextColor: ChatColorItem? = null
                    dataPoint.theme?.base_style?.button_text_color_object?.let { textColorObject ->
                        val textColors = AppConfigHolder.toColorConfig(textColorObject.app_data).colors
                        if (!textColors.isNullOrEmpty()) buttonTextColor = textColors.first()
                    }
                    // Both disabled colors take the first entry of the same fixed color
                    // configuration.
                    val disabledColor = AppConfigHolder.colorConfigOf("#a1a1a1", "1").colors!![0]
                    val disabledTextColor = AppConfigHolder.colorConfigOf("#a1a1a1", "1").colors!![0]

                    (binding as FragmentRewardsComposeBinding).cvRedeemRewards.setRedeemRewardsData(
                        disabledColor,
                        disabledTextColor!!,
                        buttonBgColor!!,
                        buttonTextColor,
                        conversionRate.substringBefore("."),
                        minimumPointsText,
                        ImageUtils.htmlToText(dataPoint.currency_symbol),
                        resources.getString(R.string.minimum_points_error),
                        resources.getString(R.string.maximum_points_error),
                        pointsBalanceText,
                        ShopUtils.pointsToRedeem
                    )
                }

                is Resource.Error -> {
                    // Any non-success result only shows a toast and logs, and setRedeemRewardsData
                    // is not called.
                    ToastUtils.error(
                        requireContext(),
                        resources.getString(R.string.plsTry)
                    ).show()
                    AppUtils.error(RedeemRewardsFragment::class.java.name, "Error in rewards API")
                }

                else -> {
                    ToastUtils.error(
                        requireContext(),
                        resources.getString(R.string.plsTry)
                    ).show()
                    AppUtils.error(RedeemRewardsFragment::class.java.name, "Error in rewards API")
                }
            }
        })
    }

    fun onPauseEmpty() {}

    override fun onPointsTextChanged(textValue: String) {}

    /**
     * Previews the money value for the typed points: "250" at "100:1" returns "2.0". A blank,
     * non-numeric or overflowing entry, or a missing ratio, returns an empty string.
     */
    override fun onConvertPoints(points: String): String {
        if (points.isNotEmpty()) {
            try {
                val rewardsPoints = rewardsData?.wc_points_rewards_redeem_points_ratio
                return convertPointsToAmount(points.toInt(), rewardsPoints)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return ""
    }

    /**
     * Hides the keyboard, then checks the entry only when checkInternet passes and no other check
     * or request is running. Each rejection goes through hideProgressWithMessage, while an
     * accepted entry keeps redeemInProgress set until redeemPoints gets a response.
     */
    override fun onPointsEntered(rewardsPoints: String) {
        val view = view
        if (view != null) {
            activity?.let {
                (it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                    view.windowToken,
                    0
                )
            }
        }

        if (checkInternet(
                requireContext(),
                this
            ) && !redeemInProgress
        ) {
            redeemInProgress = true
            // TextUtils.isDigitsOnly returns true for an empty string, so the emptiness check
            // below is still needed.
            if (TextUtils.isDigitsOnly(rewardsPoints)) {
                if (rewardsPoints.isNotEmpty()) {
                    try {
                        // A digits-only value beyond Int range throws NumberFormatException from
                        // toInt, which is caught below.
                        if (rewardsPoints.toInt() > availablePoints) {
                            var msg = resources.getString(R.string.cantEnter) + " " + availablePoints

                            // When a cart maximum is set, the message reports that maximum
                            // converted to points, such as "500.0", instead of the balance.
                            if (rewardsData?.wc_points_rewards_cart_max_discount != null) {
                                val buyPoints = amountToPoints(
                                    rewardsPoints = rewardsData?.wc_points_rewards_redeem_points_ratio,
                                    cartValue = "%.2f".format(Locale.ENGLISH, rewardsData?.wc_points_rewards_cart_max_discount!!.toFloat()).toFloat().toDouble()
                                )

                                msg =
                                    resources.getString(R.string.cantEnter) + " " + buyPoints
                            }
                            hideProgressWithMessage(
                                msg
                            )
                        } else if (rewardsPoints == "0") {
                            hideProgressWithMessage("Please enter your reward points")
                        } else {
                            // An entry like "00" passes the text comparison with "0" and is
                            // checked here as 0.0.
                            if (rewardsPoints.toDouble() >= minimumPoints) {
                                redeemPoints(rewardsPoints)
                            } else {
                                hideProgressWithMessage("You haven't met the minimum points to redeem")
                            }
                        }
                    } catch (e: NumberFormatException) {
                        hideProgressWithMessage("Please enter a smaller number")
                    }
                } else hideProgressWithMessage("Please enter your reward points")
            } else hideProgressWithMessage("Please enter digits")

            // This is stored after every attempt, valid or not. A later successful redeem copies
            // it into ShopUtils.pointsToRedeem.
            lastEnteredPoints = rewardsPoints
        }
    }

    /**
     * Builds one line item per cart entry, posts the user id, points and lines to the effective
     * discount endpoint, and observes rewardDiscounts for the result. Example: items with ids 12
     * and 0, the latter with variation 34, become product ids "12" and "34".
     */
    fun redeemPoints(points: String) {
        val cartProducts = ApiData.getCartProducts(context = requireContext())
        val lineItemsRewards = ArrayList<LineItemsRewards>()
        for (item in cartProducts) {
            val lineItem = LineItemsRewards()
            if (item.id == INITIAL_ID) lineItem.product_id = item.variationId.toString()
            else lineItem.product_id = item.id.toString()

            lineItem.quantity = item.quantity.toInt()
            lineItemsRewards.add(lineItem)
        }

        val postData = EffectiveRewardsDiscountModel(userId.toString(), points, lineItemsRewards)

        val defaultData = ApiData.getDefaultData(requireContext()).api_version_info
        val discountUrl = defaultData?.api_ams_wc_get_pr_effective_discount?.apiUrl

        (viewModel as RewardsViewModel).also {
            // A missing endpoint in default data throws via !! before the request starts.
            val url = discountUrl!!
            it.viewModelScope.launch {
                it.getRewardDiscounts(
                    url,
                    postData
                )
            }
        }

        (viewModel as RewardsViewModel).rewardDiscounts.observe(
            viewLifecycleOwner,
            Observer {
                (binding as FragmentRewardsComposeBinding).progressBar.visibility = View.GONE
                // Cleared for every outcome, so the user can submit again after an error.
                redeemInProgress = false
                when (it) {
                    is Resource.Success -> {
                        // Only the first element of the response list is read, and an empty list
                        // throws here.
                        effectiveDiscount = it.value[0].effective_discount_value
                        discountApplied = true

                        // Copies the entry recorded by onPointsEntered, so a later visit hands it
                        // back to the view through setRedeemRewardsData.
                        ShopUtils.pointsToRedeem = lastEnteredPoints

                        cartViewModel.redeemedPoints.value = effectiveDiscount.toString()

                        // Dispatches back, which reaches the callback registered in onCreate and
                        // so ends in popFragment.
                        activity?.onBackPressedDispatcher?.onBackPressed()
                    }

                    is Resource.Error -> ToastUtils.error(
                        requireContext(),
                        it.errorBody?.message ?: resources.getString(R.string.plsTry)
                    ).show()

                    else -> ToastUtils.error(
                        requireContext(),
                        resources.getString(R.string.plsTry)
                    ).show()
                }
            })
    }

    /**
     * Hides the progress bar and clears redeemInProgress so the next entry is accepted. Every
     * rejection in onPointsEntered and the no-points paths in the settings observer end here.
     */
    fun hideProgressWithMessage(message: String) {
        (binding as FragmentRewardsComposeBinding).progressBar.visibility = View.GONE
        redeemInProgress = false
    }
}
