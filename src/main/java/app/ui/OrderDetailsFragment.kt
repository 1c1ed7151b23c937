/*
 * Shows the details of a single order inside a fragment. The order comes from an OrderViewModel
 * that is shared with the host activity. When the view is created, the fragment sets up the title
 * bar and then observes the order response. Each time a response arrives, it fills in the header,
 * date, line-item list, billing and shipping text, an optional note, and the money rows. The
 * subtotal is worked out locally from the totals, while the other amounts are shown as the raw
 * strings in the response.
 */
package app.ui

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapters.OrderLineItemsAdapter
import app.repository.UserRepository
import app.theme.ImageUtils
import app.ui2.BaseFragment
import app.viewmodel.FilterViewModel
import app.viewmodel.OrderViewModel
import ads.ShopUtils
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.ApiData
import java.text.SimpleDateFormat
import app.network.NetworkUtils
import com.obvomex.baselibrary.titlebar.AMSTitleBar.TitleBarListener
import app.databinding.OrderDetailsBinding

/**
 * Builds on BaseFragment, which gets its view model class, application, binding and repository
 * from the overrides below, and handles the title bar's events itself.
 */
class OrderDetailsFragment : BaseFragment<FilterViewModel, OrderDetailsBinding, UserRepository>(),
    TitleBarListener {

    /**
     * Scoped to the activity, so this fragment reads the same instance, and the same
     * orderResponse, that other fragments in the activity write to.
     */
    private val orderViewModel: OrderViewModel by activityViewModels()
    lateinit var mAdapter: OrderLineItemsAdapter

    override fun getViewModelClass(): Class<FilterViewModel> {
        return FilterViewModel::class.java
    }

    override fun getApp(): Application {
        return requireActivity().application
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): OrderDetailsBinding {
        return OrderDetailsBinding.inflate(inflater, container, false)
    }

    override fun createRepository(): UserRepository {
        val service = NetworkUtils.createDefaultApi(deferredTasks)
        return UserRepository(service)
    }

    override fun onLeftButtonClick(buttons: AMSTitleBar.LeftButton) {
        // Back and other left-button handling goes to the base class helper, with this fragment
        // passed in as the source.
        handleLeftButtonClick(buttons, this@OrderDetailsFragment)
    }

    override fun onSearchClosed() {}

    override fun onRightButtonClick(buttons: AMSTitleBar.RightButton) {}

    override fun onSearchTextChanged(textValue: String) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.amsTitleBar.setTitleBarListener(this@OrderDetailsFragment)
        binding.amsTitleBar.setTitleBarHeading(resources.getString(R.string.myOrdersDetails))

       // Bound to the view lifecycle, so updates stop when the view is destroyed, and the whole
       // screen is filled again on every emission.
       orderViewModel.orderResponse.observe(viewLifecycleOwner) { response ->
            binding.tvOrderIdNumber.text = "#" + response.id
            binding.tvPaymentStatusText.text = response.status ?: ""
            // Any status other than exactly "completed", including a null status, turns the status
            // text red.
            if (response.status != "completed")
                binding.tvPaymentStatusText.setTextColor(requireContext().getColor(R.color.my_red))
            try {
                // Expects an ISO-style timestamp without a zone and shows it again as day, full
                // month name, year and 24-hour time in the default locale. If parsing fails, the
                // exception is caught and the date text is left as it was.
                val c = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(response.date_created.toString())
                val sdf = SimpleDateFormat("d MMMM yyyy, HH:mm")
                val strDate = sdf.format(c!!)
                binding.tvDateText.text = strDate
            } catch (e: Exception) {
                print("-------Date Exception in MyOrdersAdapter--------")
            }
            binding.tvPaymentMethodText.text = response.payment_method_title ?: ""


            // The list is bound only when there are items. The currency symbol is then asserted
            // non-null, so a null symbol here throws.
            if (!response.line_items.isNullOrEmpty()) {
                mAdapter = OrderLineItemsAdapter(response.line_items!!, requireContext(), response.currency_symbol!!)
                binding.rvProductDetails.apply {
                    layoutManager = LinearLayoutManager(context)
                    adapter = mAdapter
                }
            }

            if (response.billing != null) {
                // Every part ends with a blank line. Optional parts are added only when they are
                // non-empty, and in the order company, email, phone.
                var billingAddress: String =
                    "${response.billing?.first_name} ${response.billing?.last_name}\n\n"

                if (!response.billing?.company.isNullOrEmpty())
                    billingAddress = StringBuilder(billingAddress)
                        .append("${response.billing?.company}\n\n").toString()
                if (!response.billing?.email.isNullOrEmpty())
                    billingAddress = StringBuilder(billingAddress)
                        .append("${response.billing?.email}\n\n").toString()
                if (!response.billing?.phone.isNullOrEmpty())
                    billingAddress = StringBuilder(billingAddress)
                        .append("${response.billing?.phone}\n\n").toString()
                if (!response.billing?.address_1.isNullOrEmpty()) {
                    val billing = response.billing
                    // The street, city, state, country and postcode are joined on one line with
                    // single spaces. Any null among them is appended by StringBuilder as the text
                    // "null".
                    billingAddress =
                        StringBuilder()
                            .append(billingAddress)
                            .append(billing?.address_1).append(' ')
                            .append(billing?.address_2).append(' ')
                            .append(billing?.city).append(' ')
                            .append(billing?.state).append(' ')
                            .append(billing?.country).append(' ')
                            .append(billing?.postcode)
                            .toString()
                }
                binding.tvBillingDetailsText.text = billingAddress
            }

           if (response.shipping != null) {
               var shippingAddress: String =
                   "${response.shipping?.first_name} ${response.shipping?.last_name}\n\n"

               // The company is added only when it is present, the same way as in the billing
               // block.
               if (!response.shipping?.company.isNullOrEmpty())
                   shippingAddress = StringBuilder(shippingAddress)
                       .append("${response.shipping?.company}\n\n").toString()
               shippingAddress = StringBuilder(shippingAddress)
                   .append("${response.billing?.phone}\n\n").toString()

               if (!response.shipping?.address_1.isNullOrEmpty()) {
                   val billing = response.billing
                   shippingAddress =
                       StringBuilder()
                           .append(shippingAddress)
                           .append(billing?.address_1).append(' ')
                           .append(billing?.address_2).append(' ')
                           .append(billing?.city).append(' ')
                           .append(billing?.state).append(' ')
                           .append(billing?.country).append(' ')
                           .append(billing?.postcode)
                           .toString()
               }
               binding.tvShippingDetailsText.text = shippingAddress
           }

           // An empty or missing note hides the whole note row instead of showing blank text.
           if (!response.customer_note.isNullOrEmpty()) {
                binding.tvOrderNotesText.text = response.customer_note
            }
           else binding.rlOrderNote.visibility = View.GONE

           // Subtotal is the order total without shipping, tax and discount
           var subTotal = 0.0
           if (!response.total.isNullOrEmpty()) {
               subTotal = response.total!!.toDouble()
           }
           if (!response.shipping_total.isNullOrEmpty()) {
               subTotal -= response.shipping_total!!.toDouble()
           }
           if (!response.total_tax.isNullOrEmpty()) {
               subTotal -= response.total_tax!!.toDouble()
           }
           if (!response.discount_total.isNullOrEmpty()) {
               subTotal -= response.discount_total!!.toDouble()
           }

           // Creates the shared ApiData instance on first use, before the settings are read
           // through it.
           if (ApiData.instance == null) {
               ApiData.instance = ApiData()
           }
           ApiData.instance!!
           val localSettings = ApiData.getSettingsData(requireContext())
           // Only the subtotal goes through the shop currency formatter. It uses the stored
           // settings, which are asserted non-null, and the HTML-decoded currency symbol.
           binding.tvSubtotalAmount.text = ShopUtils.formatCurrency(
               "" + subTotal, localSettings!!,
               ImageUtils.htmlToText(response.currency_symbol)
           )
            // These rows just put the raw symbol in front of the raw amount string with no
            // formatting, so a null field is shown as "null".
            binding.tvDiscountAmount.text = "${response.currency_symbol}${response.discount_total}"
            binding.tvShippingAmount.text = "${response.currency_symbol}${response.shipping_total}"
            binding.tvTaxAmount.text = "${response.currency_symbol}${response.total_tax}"
            binding.tvTotalAmount.text = "${response.currency_symbol}${response.total}"
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
