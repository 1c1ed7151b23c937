/*
 * Runs the coupon screen: each coupon lookup result from the view model is checked against the
 * cart subtotal and the coupon's own rules, attached to eligible cart products, turned into a
 * savings figure and published to the activity-wide CartViewModel. On every successful lookup,
 * entries are rebuilt from the cart, every coupon gathered so far is run through applyCoupon, and
 * the savings go into couponSavings, discountAmounts and the shared couponDiscount. The coupons,
 * couponCodes, appliedProducts and couponSavings fields are shared by the observer, applyCoupon,
 * removeCoupon and the adapter's remove callback. The subtotal is read in onViewCreated before
 * LiveData can deliver a result.
 */
package app.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapters.CouponsAdapter
import app.databinding.FragmentApplyCouponBinding
import com.obvomex.baselibrary.titlebar.AMSTitleBar.TitleBarListener
import app.network.NetworkUtils
import app.network.Resource
import app.repository.ApplyCouponRepository
import app.ui2.BaseFragment
import app.lib.kotlin.AppUtils
import app.viewmodel.CartViewModel
import app.viewmodel.ApplyCouponViewModel
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.cart.CouponModelElement
import com.obdaria.moviesmafia.network.models.cart.CouponsAppliedProduct
import com.obdaria.moviesmafia.ui.activities.HomeActivity
import java.util.Locale

/**
 * binding, viewModel and deferredTasks are not declared here and come from BaseFragment through
 * the create* and get* overrides below.
 */
class ApplyCouponFragment : BaseFragment<ApplyCouponViewModel, FragmentApplyCouponBinding, ApplyCouponRepository>(),
    TitleBarListener {

    /**
     * Coupons from every lookup so far; it can shrink to one individual-use coupon, lose codes
     * outside subtotal bounds or lose entries through removeCoupon, and its last element is
     * treated as the newest coupon.
     */
    var coupons = ArrayList<CouponModelElement>()
    /**
     * One entry per cart product, rebuilt on each successful lookup, holding the coupons attached
     * to that product.
     */
    private val appliedProducts = ArrayList<CouponsAppliedProduct>()
    /**
     * Cart total from the "total_price" argument, 0.0 when absent, compared against each coupon's
     * minimum and maximum.
     */
    private var subtotal = 0.0
    /**
     * Null until setupCouponList runs, so notifications before the first successful lookup do
     * nothing.
     */
    private var adapter: CouponsAdapter? = null
    /**
     * Codes in lookup order; removeCoupon removes from it and from coupons at the same index, so
     * both lists must stay aligned.
     */
    private val couponCodes = ArrayList<String>()
    private val cartViewModel: CartViewModel by activityViewModels()
    /**
     * One rounded saving per successful lookup, kept in arrival order; summed through sum()
     * when the discount is published.
     */
    private val discountAmounts = ArrayList<Float>()
    /**
     * Savings per coupon code, so removeCoupon can subtract exactly that coupon's share from the
     * shared discount.
     */
    private val couponSavings = HashMap<String, Double>()

    /**
     * Lists the coupons of the first product entry and marks the status as applicable; needs
     * appliedProducts to be non-empty, and the adapter's callback hands (code, index) to
     * removeCoupon.
     */
    private fun setupCouponList() {
        adapter = CouponsAdapter(
            requireContext(),
            appliedProducts[defaultIndex].coupons
        ) { couponCode, index ->
            removeCoupon(index, couponCode)
        }

        binding.couponsList.apply {
            layoutManager = LinearLayoutManager(requireContext())
            isNestedScrollingEnabled = true
            adapter = this@ApplyCouponFragment.adapter
        }

        binding.couponStatusText.text =
            binding.couponStatusText.resources.getString(R.string.applicable)
        binding.couponStatusText.setTextColor(
            binding.couponStatusText.resources.getColor(
                R.color.in_stock,
                binding.couponStatusText.resources.newTheme()
            )
        )
        binding.couponStatusIcon.setImageResource(R.drawable.ic_correct)
    }

    /**
     * Used for failed lookups, out-of-bounds subtotals, rolled-back coupons and a missing sign-in
     * email.
     */
    fun showError(message: String) {
        binding.couponStatusText.text = message
        binding.couponStatusText.setTextColor(
            binding.couponStatusText.resources.getColor(
                R.color.invalid,
                binding.couponStatusText.resources.newTheme()
            )
        )
        binding.couponStatusIcon.setImageResource(R.drawable.ic_incorrect)

        val shake = AnimationUtils.loadAnimation(
            requireContext(),
            R.anim.error_animation
        )
        binding.applyButton.startAnimation(shake)
    }

    override fun getApp() = requireActivity().application

    override fun getViewModelClass() = ApplyCouponViewModel::class.java

    override fun createRepository() =
        ApplyCouponRepository(NetworkUtils.createDefaultApi(deferredTasks))

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentApplyCouponBinding.inflate(inflater, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered with the fragment as lifecycle owner, so it only intercepts back presses
        // while this fragment is started; HomeActivity is told of the change, other hosts pop the
        // back stack, and exceptions such as a detached fragment are only printed.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                try {
                    if (requireActivity() is HomeActivity) {
                        (requireActivity() as HomeActivity).notifyFragmentChange(this@ApplyCouponFragment)
                    } else {
                        val fm = requireActivity().supportFragmentManager
                        fm.popBackStack()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding.titleBar) {
            setTitleBarListener(this@ApplyCouponFragment)
            setTitleBarHeading("Apply Coupon")
        }

        // Set here because LiveData delivers only once the view lifecycle is started, so the
        // observer below always sees this value.
        subtotal = arguments?.getDouble("total_price") ?: 0.0

        with(binding.applyButton) {
            setButtonText("APPLY")
            setOnClickListener(CouponApplyClickListener(this@ApplyCouponFragment, this))
        }

        // Error shows a message, Success runs the whole apply pipeline, and any other state is
        // ignored.
        viewModel.coupons.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Error -> {
                    showError("Invalid coupon code.")
                }

                is Resource.Success -> {
                    // New results are appended to coupons left by earlier lookups; only the first
                    // returned code is recorded, and an empty result or null code throws.
                    coupons.addAll(it.data)
                    couponCodes.add(it.data[defaultIndex].code!!)

                    // Entries are rebuilt, so coupons attached by earlier lookups are dropped and
                    // re-applied by the loop below over all gathered coupons.
                    appliedProducts.clear()
                    ApiData.getCartProducts(requireContext()).forEach { item ->
                        val priceText = item.price
                            .filter { price -> price.isDigit() || price == '.' }
                        val oldPrice = item.oldPrice
                            .filter { price -> price.isDigit() || price == '.' }

                        // Sale items with an old price use it: old "20.00" and quantity 3 give
                        // 60.0; otherwise price times quantity, or 0.0 when the price has no
                        // digits.
                        var basePrice = if (item.value?.on_sale == true) {
                            if (oldPrice.isNotEmpty()) {
                                oldPrice.toDouble() * item.quantity.toDouble()
                            } else {
                                item.quantity.toDouble() * if (priceText.isNotEmpty()) priceText.toDouble() else 0.0
                            }
                        } else {
                            item.quantity.toDouble() * if (priceText.isNotEmpty()) priceText.toDouble() else 0.0
                        }

                        // The fourth argument is true for items not on sale, and for sale items
                        // only when an old price exists.
                        appliedProducts.add(
                            CouponsAppliedProduct(
                                item.value!!,
                                item.quantity.toInt(),
                                basePrice,
                                if (item.value?.on_sale != true) true else oldPrice.isNotEmpty()
                            )
                        )
                    }

                    // The range is fixed at loop start, so the break guards against the list
                    // shrinking when an individual-use coupon clears the others.
                    for (index in 0..<coupons.size) {
                        // The list may have shrunk inside this loop
                        if (index >= coupons.size) break
                        val type = coupons[index].discount_type
                        // Coupons without a discount type are neither applied nor removed.
                        if (type.isNullOrEmpty()) {
                            continue
                        }
                        val coupon = coupons[index]
                        val maxAmount = coupon.maximum_amount?.toDouble()
                        val minAmount = coupon.minimum_amount?.toDouble()
                        // Passes with only a minimum and min ≤ subtotal, only a maximum and max ≥
                        // subtotal, or both and subtotal between them inclusive; min 50, max 200
                        // and subtotal 120 pass, while subtotal 30 removes every coupon with that
                        // code.
                        if (maxAmount != null || minAmount != null) {
                            if ((minAmount != null && minAmount <= subtotal && maxAmount == null) ||
                                (minAmount == null && maxAmount!! >= subtotal) ||
                                (minAmount != null && maxAmount != null && minAmount <= subtotal && subtotal <= maxAmount)
                            ) {
                                // With other coupons present the list becomes this coupon alone
                                // without applying it in this pass; alone, it is logged and
                                // applied.
                                if (coupon.individual_use == true) {
                                    if (coupons.size > 1) {
                                        coupons.clear()
                                        coupons.add(coupon)
                                    } else {
                                        AppUtils.error("IndividualUseCase", "Only one coupon code this one")
                                        applyCoupon(coupon, type)
                                    }
                                } else {
                                    applyCoupon(coupon, type)
                                }
                            } else {
                                coupons = coupons.filterTo(ArrayList()) { item -> item.code != coupon.code }
                                showError("Your subtotal is lower than the minimum required amount or higher than the maximum required amount.")
                            }
                        } else {
                            if (coupon.individual_use == true) {
                                if (coupons.size > 1) {
                                    coupons.clear()
                                    coupons.add(coupon)
                                } else {
                                    AppUtils.error("IndividualUseCase", "Only one coupon code this one")
                                    applyCoupon(coupon, type)
                                }
                            } else {
                                applyCoupon(coupon, type)
                            }
                        }
                    }

                    // Products that received at least one coupon; none means the newest code is
                    // rolled back.
                    val oCouponApplied = appliedProducts.filter { product ->
                        product.coupons.size > defaultIndex
                    }
                    // Savings are 0.0 after a rollback, the coupon amount when any fixed_cart
                    // coupon is attached, and otherwise a sum worked out per product.
                    var totalSavings = if (oCouponApplied.isEmpty()) {
                        // last() picks the newest code from couponCodes; an empty result skips the
                        // rollback.
                        val couponCode = couponCodes.last()
                        if (couponCode.isNotEmpty()) {
                            // indexOfFirst gives -1 when the code is already gone, which skips
                            // removeCoupon.
                            val index = coupons.indexOfFirst { coupon -> coupon.code == couponCode }
                            if (index >= defaultIndex) {
                                removeCoupon(index, couponCode)
                            }
                            showError("${couponCode.uppercase(Locale.ROOT)} can not be applied")
                            // After the error, every product loses all its coupons.
                            appliedProducts.forEach { product -> product.removeAllCoupons() }
                            adapter?.notifyDataSetChanged()
                        }
                        0.0
                    } else {
                        // Counts fixed_cart entries across products that hold coupons; any count
                        // above zero selects the coupon-amount branch.
                        var count = defaultIndex
                        oCouponApplied.forEach { product ->
                            product.coupons.forEach { coupon ->
                                if (coupon.type == "fixed_cart") {
                                    count++
                                }
                            }
                        }

                        if (count > defaultIndex) {
                            appliedProducts.forEach {
                                it.basePrice
                            }
                            // A single coupon saves its whole amount. Several coupons are combined
                            // by lastOrNull() over their amounts, and a null there throws.
                            val savings = if (coupons.size == 1) {
                                coupons[coupons.size - 1].youSaved
                                // The amount is parsed from the coupon, and a null amount throws.
                                coupons[coupons.size - 1].amount?.toDouble()!!
                            } else {
                                coupons.map { coupon -> coupon.amount?.toDouble() }.lastOrNull()!!
                            }
                            setupCouponList()
                            savings
                        } else {
                            // Only products holding the newest coupon's code count. Percent: base
                            // 80 and amount "25" give discounted 60 and add 20. Fixed_product:
                            // base 80 and amount "15" give 65 and add 15. Each coupon's amount is
                            // overwritten with the running total as text, e.g. "35.0".
                            setupCouponList()
                            var savings = 0.0
                            appliedProducts.forEach { product ->
                                if (product.coupons.size > 0) {
                                    product.coupons.forEach { properties ->
                                        if (properties.code == coupons[coupons.size - 1].code) {
                                            if (product.discountedPrice == 0.0) {
                                                when (properties.type) {
                                                    "fixed_cart" -> {
                                                        AppUtils.error("Coupon Type: ", properties.type)
                                                    }

                                                    "percent" -> {
                                                        product.discountedPrice = product.basePrice -
                                                                properties.amount.toDouble() / 100 * product.basePrice
                                                        savings = product.basePrice - product.discountedPrice + savings
                                                        properties.amount = savings.toString()
                                                    }

                                                    "fixed_product" -> {
                                                        product.discountedPrice =
                                                            product.basePrice - properties.amount.toDouble()
                                                        savings = product.basePrice - product.discountedPrice + savings
                                                        properties.amount = savings.toString()
                                                    }

                                                    else -> {
                                                        AppUtils.error("--------->", "Logic is wrong")
                                                    }
                                                }
                                            } else {
                                                // An already discounted product adds its whole base
                                                // price to the running total.
                                                savings = product.basePrice + savings
                                                AppUtils.error("---------->>>", savings.toString())
                                                properties.amount = savings.toString()
                                            }
                                        }
                                    }
                                }
                            }
                            savings
                        }
                    }

                    // Save total savings for each coupon
                    if (coupons.isNotEmpty()) {
                        // A later lookup of the same code overwrites its stored saving.
                        couponSavings[coupons[coupons.size - 1].code!!] = totalSavings
                    }

                    if (coupons.isNotEmpty()) {
                        coupons[coupons.size - 1].youSaved = totalSavings
                    }

                    // Add the coupons to the shared list of applied coupons
                    if (cartViewModel.appliedCoupons.isNotEmpty()) {
                        // The in check uses equals, so a coupon equal to one already shared is not
                        // added twice.
                        coupons.forEach { coupon ->
                            if (coupon !in cartViewModel.appliedCoupons) {
                                cartViewModel.appliedCoupons.add(coupon)
                            }
                        }
                    } else {
                        cartViewModel.appliedCoupons.addAll(coupons)
                    }
                    // Setting value notifies observers at once; this runs on the main thread
                    // because LiveData observer callbacks do.
                    cartViewModel.couponModels.value = coupons

                    // Locale.ENGLISH keeps '.' as the decimal mark so toFloat can parse it; 19.999
                    // becomes 20.0.
                    discountAmounts.add(String.format(Locale.ENGLISH, "%.2f", totalSavings.toFloat()).toFloat())
                    val discountTotal = cartViewModel.couponDiscount.value ?: 0.0f
                    // The first lookup adds to any discount already shared, and later ones replace
                    // it with the sum: existing 5.0 plus a first saving of 10.0 gives 15.0, then a
                    // saving of 4.0 gives 14.0.
                    if (discountAmounts.size > 1) {
                        cartViewModel.couponDiscount.value = discountAmounts.sum()
                    } else {
                        cartViewModel.couponDiscount.value = discountTotal + discountAmounts.sum()
                    }

                    adapter?.notifyDataSetChanged()
                }

                else -> {}
            }
        }

        // Keeps couponModels observed for the view lifecycle while ignoring each value.
        cartViewModel.couponModels.observe(viewLifecycleOwner, NoOpListObserver)
    }

    /**
     * Attaches the coupon to eligible products in ordered passes: sale exclusion, categories,
     * excluded categories, product ids, excluded ids, per-user limit, global limit and email; a
     * later pass can add or remove what an earlier one set. The list and flag fields read with !!
     * must be present, or this throws.
     */
    private fun applyCoupon(coupon: CouponModelElement, type: String) {
        val amount = coupon.amount
        // Falls back to the once_applied text when the coupon has no description.
        val description = coupon.description ?: getString(R.string.once_applied)
        // A null or empty amount leaves every product untouched.
        if (!amount.isNullOrEmpty()) {
            if (coupon.exclude_sale_items!!) {
                appliedProducts.filter { it.onSale }.forEach { product ->
                    product.removeCoupons(coupon.code!!)
                }
            }
            if (coupon.product_categories!!.isNotEmpty()) {
                coupon.product_categories!!.forEach { id ->
                    appliedProducts.filter { appliedProduct ->
                        appliedProduct.product.categories!!.any { category -> category.id == id.toInt() }
                    }.forEach { product ->
                        product.addCoupons(coupon.code!!, type, amount, description)
                    }
                }
            } else {
                appliedProducts.forEach { product ->
                    product.addCoupons(coupon.code!!, type, amount, description)
                }
            }
            if (coupon.excluded_product_categories!!.isNotEmpty()) {
                coupon.excluded_product_categories!!.forEach { id ->
                    appliedProducts.filter { appliedProduct ->
                        appliedProduct.product.categories!!.any { category -> category.id == id.toInt() }
                    }.forEach { product ->
                        product.removeCoupons(coupon.code!!)
                    }
                }
            }
            if (coupon.product_ids!!.isNotEmpty()) {
                appliedProducts.forEach { product ->
                    if (product.product.id in coupon.product_ids!!) {
                        product.addCoupons(coupon.code!!, type, amount, description)
                    } else {
                        product.removeCoupons(coupon.code!!)
                    }
                }
            } else {
                appliedProducts.forEach { product ->
                    product.addCoupons(coupon.code!!, type, amount, description)
                }
            }
            if (coupon.excluded_product_ids!!.isNotEmpty()) {
                coupon.excluded_product_ids!!.forEach { id ->
                    appliedProducts.filter { appliedProduct ->
                        appliedProduct.product.id == id.toInt()
                    }.forEach { product ->
                        product.removeCoupons(coupon.code!!)
                    }
                }
            }
            // Counts used_by entries equal to the user's id as text, which is "null" without
            // profile data; limit 2 with ["7","9","7"] for user 7 gives 2 ≥ 2 and strips the
            // coupon.
            if ((coupon.usage_limit_per_user ?: defaultIndex) > defaultIndex) {
                val userData = ApiData.getUserProfileData(requireContext())
                if (coupon.used_by?.isNotEmpty()!!) {
                    val userOrdered = coupon.used_by!!.filter { userId -> userId == userData?.id.toString() }
                    if (userOrdered.size >= (coupon.usage_limit_per_user ?: defaultIndex)) {
                        appliedProducts.forEach { product -> product.removeCoupons(coupon.code!!) }
                    }
                }
            }
            // Stripped when 1 ≤ limit ≤ usage_count, e.g. limit 100 and count 100; a limit of 0 or
            // null never strips.
            if ((coupon.usage_limit ?: defaultIndex) in 1..(coupon.usage_count ?: defaultIndex)) {
                appliedProducts.forEach { it.removeCoupons(coupon.code!!) }
            }
            // With no email the error shows but the coupon stays; otherwise each restriction, with
            // '*' removed, must appear case-sensitively in the email, so "*@example.com" checks
            // for "@example.com".
            if (coupon.email_restrictions!!.isNotEmpty()) {
                val userData = ApiData.getUserProfileData(requireContext())
                val userEmail = userData?.billing?.email
                if (userEmail.isNullOrEmpty()) {
                    showError("Please sign in to apply coupon")
                } else if (!coupon.email_restrictions!!.all { userEmail.contains(it.replace("*", ""), false) }) {
                    appliedProducts.forEach { it.removeCoupons(coupon.code!!) }
                }
            }
        }
    }

    /**
     * Called from the adapter callback and the rollback. Drops the coupon at index from coupons
     * and couponCodes, which throws past their ends. It subtracts the stored saving from the
     * shared discount, rounded to two places (15.0 minus 10.0 gives 5.0), or sets it to 0 when no
     * saving is stored, then strips the code from every product. A negative index does nothing.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun removeCoupon(index: Int, couponCode: String) {
        if (index >= defaultIndex) {
            coupons.removeAt(index)
            couponCodes.removeAt(index)
            val discountTotal = cartViewModel.couponDiscount.value ?: 0.0f
            if (couponSavings[couponCode] != null) {
                cartViewModel.couponDiscount.value = String.format(
                    Locale.ENGLISH,
                    "%.2f",
                    (discountTotal - couponSavings[couponCode]!!).toFloat()
                ).toFloat()
            } else {
                cartViewModel.couponDiscount.value =
                    String.format(Locale.ENGLISH, "%.2f", 0f).toFloat()
            }
            appliedProducts.forEach { product ->
                product.removeCoupons(couponCode)
            }
            if (coupons.size >= defaultIndex) {
                adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onSearchTextChanged(textValue: String) {}

    fun onEmptyState() {}

    fun onRetryClicked() {}

    /**
     * Sends the title bar's back button through the same callback registered in onCreate.
     */
    override fun onLeftButtonClick(arg: AMSTitleBar.LeftButton) {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    override fun onRightButtonClick(btnItem: AMSTitleBar.RightButton) {
    }

    companion object {
        /**
         * Serves both as the first list index and as zero in counts and limit checks.
         */
        const val defaultIndex = 0
    }

}
