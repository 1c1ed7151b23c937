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
import util.TextBuilderHelper

class OrderDetailsFragment : BaseFragment<OrderDetailsBinding, UserRepository>(),
    TitleBarListener {

    private val viewModel: OrderViewModel by activityViewModels()
    lateinit var mAdapter: OrderLineItemsAdapter

    /**
     * Returns FilterViewModel for the base class, while this screen reads its data from the
     * activity-scoped OrderViewModel.
     */
    override fun getViewModelClass(): Class<FilterViewModel> {
        return FilterViewModel::class.java
    }

    override fun getApplication(): Application {
        return requireActivity().application
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup): OrderDetailsBinding {
        return OrderDetailsBinding.inflate(inflater, container, false)
    }

    override fun createPresenter(): UserRepository {
        // The service is built with this fragment's deferredTasks, so network calls are tied to
        // the base fragment's task handling.
        val service = NetworkUtils.createDefaultApi(deferredTasks)
        return UserRepository(service)
    }

    override fun onLeftButtonClick(buttons: AMSTitleBar.LeftButton) {
        setLeftButton(buttons, this@OrderDetailsFragment)
    }

    override fun onSearchClosed() {}

    override fun onRightButtonClick(buttons: AMSTitleBar.RightButton) {}

    override fun onSearchTextChanged(textValue: String) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.amsTitleBar.setTitleBarListener(this@OrderDetailsFragment)
        binding.amsTitleBar.setTitleBarHeading(resources.getString(R.string.myOrdersDetails))

       // Observes the activity-scoped order, so the screen shows whichever order another screen
       // last posted. Every emission rebinds all views.
       viewModel.orderResponse.observe(viewLifecycleOwner) { response ->
            binding.tvOrderIdNumber.text = "#" + response.getId()
            binding.tvPaymentStatusText.text = response.getStatus() ?: ""
            // Any status other than exactly "completed", including null, is shown in red. The
            // color is never reset in this observer, so once red it stays red on later emissions.
            if (response.getStatus() != "completed")
                binding.tvPaymentStatusText.setTextColor(requireContext().getColor(R.color.my_red))
            try {
                // Parses the ISO-style timestamp with the device's default locale and time zone.
                // The result is shown as a date like "5 March 2024, 14:30".
                val c = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(response.date_created.toString())
                val sdf = SimpleDateFormat("d MMMM yyyy, HH:mm")
                val strDate = sdf.format(c!!)
                binding.tvDateText.text = strDate
            } catch (e: Exception) {
                print("-------Date Exception in MyOrdersAdapter--------")
            }
            binding.tvPaymentMethodText.text = response.getPayment_method_title() ?: ""


            // The list is only bound when there are line items. With none, the RecyclerView keeps
            // any adapter set by an earlier emission. The currency symbol must be non-null here or
            // the !! throws.
            if (!response.line_items.isNullOrEmpty()) {
                mAdapter = OrderLineItemsAdapter(response.line_items!!, requireContext(), response.getCurrency_symbol()!!)
                binding.rvProductDetails.apply {
                    layoutManager = LinearLayoutManager(context)
                    adapter = mAdapter
                }
            }

            if (response.getBilling() != null) {
                var billingAddress: String =
                    "${response.getBilling()?.first_name} ${response.getBilling()?.last_name}\n\n"

                // Each optional part is added with its own blank-line separator, so parts that are
                // absent leave no empty lines.
                if (!response.getBilling()?.company.isNullOrEmpty())
                    billingAddress = TextBuilderHelper.newBuilder(billingAddress)
                        .append("${response.getBilling()?.company}\n\n").toString()
                if (!response.getBilling()?.email.isNullOrEmpty())
                    billingAddress = TextBuilderHelper.newBuilder(billingAddress)
                        .append("${response.getBilling()?.email}\n\n").toString()
                if (!response.getBilling()?.phone.isNullOrEmpty())
                    billingAddress = TextBuilderHelper.newBuilder(billingAddress)
                        .append("${response.getBilling()?.phone}\n\n").toString()
                // The address fields are joined with single spaces. Any null field is appended as
                // whatever TextBuilderHelper writes for null.
                if (!response.getBilling()?.address_1.isNullOrEmpty()) {
                    val billing = response.getBilling()
                    billingAddress =
                        TextBuilderHelper
                            .newBuilder(billingAddress)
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

           if (response.getShipping() != null) {
               var shippingAddress: String =
                   "${response.getShipping()?.first_name} ${response.getShipping()?.last_name}\n\n"

               if (!response.getShipping()?.company.isNullOrEmpty())
                   shippingAddress = TextBuilderHelper.newBuilder(shippingAddress)
                       .append("${response.getShipping()?.company}\n\n").toString()
               shippingAddress = TextBuilderHelper.newBuilder(shippingAddress)
                   .append("${response.getBilling()?.phone}\n\n").toString()

               if (!response.getShipping()?.address_1.isNullOrEmpty()) {
                   val billing = response.getBilling()
                   shippingAddress =
                       TextBuilderHelper
                           .newBuilder(shippingAddress)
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

           // The note section is hidden when there is no note. It is never made visible again
           // here, so a later order with a note leaves it hidden.
           if (!response.getCustomer_note().isNullOrEmpty()) {
                binding.tvOrderNotesText.text = response.getCustomer_note()
            }
           else binding.rlOrderNote.visibility = View.GONE

           // Subtotal is the order total without shipping, tax and discount
           var subTotal = 0.0
           if (!response.getTotal().isNullOrEmpty()) {
               subTotal = response.getTotal()!!.toDouble()
           }
           if (!response.getShipping_total().isNullOrEmpty()) {
               subTotal -= response.getShipping_total()!!.toDouble()
           }
           if (!response.getTotal_tax().isNullOrEmpty()) {
               subTotal -= response.getTotal_tax()!!.toDouble()
           }
           if (!response.getDiscount_total().isNullOrEmpty()) {
               subTotal -= response.getDiscount_total()!!.toDouble()
           }

           // Makes sure the ApiData singleton exists before its settings are read for currency
           // formatting.
           if (ApiData.instance == null) {
               ApiData.instance = ApiData()
           }
           ApiData.instance!!
           val localSettings = ApiData.getSettingsData(requireContext())
           // Only the subtotal goes through ShopUtils formatting with the stored settings. The
           // other amounts below are the raw strings with the symbol in front.
           binding.tvSubtotalAmount.text = ShopUtils.formatCurrency(
               "" + subTotal, localSettings!!,
               ImageUtils.htmlToText(response.getCurrency_symbol())
           )
            binding.tvDiscountAmount.text = "${response.getCurrency_symbol()}${response.getDiscount_total()}"
            binding.tvShippingAmount.text = "${response.getCurrency_symbol()}${response.getShipping_total()}"
            binding.tvTaxAmount.text = "${response.getCurrency_symbol()}${response.getTotal_tax()}"
            binding.tvTotalAmount.text = "${response.getCurrency_symbol()}${response.getTotal()}"
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
