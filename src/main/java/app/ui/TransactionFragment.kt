/*
 * Shows the result screen after a payment, chosen by the boolean is_success argument.
 * createBinding inflates the layout and builds the binding by hand. It throws with the resource
 * name if any of the five child views is missing. On success, onViewCreated removes the stored
 * billing and shipping data and clears the cart. It then notifies both activity-scoped view models
 * so other screens can refresh. On failure it only swaps in the failure image and texts. In both
 * cases the button opens order details and the home text switches to the home tab.
 */
package app.ui

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBindings
import app.network.NetworkUtils
import app.repository.SplashRepository
import app.ui2.BaseFragment
import app.databinding.TransactionBinding
import app.viewmodel.CartViewModel
import app.viewmodel.ProductDetailsViewModel
import app.viewmodel.SplashViewModel
import com.obvomex.baselibrary.button.AMSButtonView
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.ApiData

/**
 * TransactionFragment - Success/Failure screen after payment
 */
class TransactionFragment : BaseFragment<SplashViewModel, TransactionBinding, SplashRepository>() {


    /**
     * Both view models are scoped to the activity, so other fragments of that activity that share
     * them receive the cart notifications.
     */
    private val orderViewModel: CartViewModel by activityViewModels()

    private val paymentViewModel: ProductDetailsViewModel by activityViewModels()

    override fun getViewModelClass() = SplashViewModel::class.java

    override fun getApp(): Application = requireActivity().application

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): TransactionBinding {
        val view = inflater.inflate(R.layout.fragment_transaction, container, false)

        // findChildViewById returns null for an absent id; the elvis throw turns that into an
        // error naming the missing resource.
        val button = ViewBindings.findChildViewById<AMSButtonView>(view, R.id.btn_action)
            ?: throw missingView(view, R.id.btn_action)
        val imageView = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_transaction_status)
            ?: throw missingView(view, R.id.iv_transaction_status)
        val home = ViewBindings.findChildViewById<TextView>(view, R.id.tv_home)
            ?: throw missingView(view, R.id.tv_home)
        val message = ViewBindings.findChildViewById<TextView>(view, R.id.tv_message)
            ?: throw missingView(view, R.id.tv_message)
        val tvTransactionLabel = ViewBindings.findChildViewById<TextView>(view, R.id.tv_transaction_label)
            ?: throw missingView(view, R.id.tv_transaction_label)

        // The root view must be a FrameLayout or the cast throws. The arguments follow the order
        // of the binding's constructor.
        return TransactionBinding(
            view as FrameLayout,
            button,
            imageView,
            home,
            message,
            tvTransactionLabel
        )
    }

    // Error raised when a required view of the layout is absent
    private fun missingView(view: View, id: Int): NullPointerException =
        NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

    override fun createRepository(): SplashRepository {
        return SplashRepository(NetworkUtils.createDefaultApi(deferredTasks))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A fragment with no arguments yields null here, and the !! then throws. With arguments
        // but no is_success key, getBoolean returns false and the failure screen is shown.
        val isOrderStatus = arguments?.getBoolean("is_success")
        if (isOrderStatus!!) {
            // ✅ Remove cached billing and shipping data
            requireContext()
                .getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                .edit()
                .remove("local_billing_data")
                .apply()

            // Each key is removed in its own edit, and both are written asynchronously by apply.
            requireContext()
                .getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                .edit()
                .remove("local_shipping_data")
                .apply()

            binding.statusImage.setImageResource(R.drawable.ic_transaction_success_png)
            binding.messageText.text = resources.getString(R.string.order_rceived)
            binding.labelText.text = resources.getString(R.string.thank_you)

            // Creates the shared ApiData instance when none exists yet, before the cart is
            // cleared.
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            ApiData.clearCart(requireContext())
            // Runs after clearCart, so observers of both models react once the cart has been
            // emptied.
            paymentViewModel.notifyCartRefreshed()
            orderViewModel.notifyCartChanged()
        } else {
            binding.statusImage.setImageResource(R.drawable.ic_transaction_fail_png)
            binding.messageText.text = resources.getString(R.string.failed_payment)
            binding.labelText.text = resources.getString(R.string.failed)
        }

        // The button reads View Orders for both outcomes, and only the image and texts above
        // differ.
        binding.actionButton.setButtonText(binding.actionButton.resources.getString(R.string.view_Orders))
        binding.actionButton.setOnClickListener {
            TabManager.replaceWithOrderDetail(null, requireContext(), requireActivity())
        }
        binding.homeText.setOnClickListener {
            TabManager.replaceWithHomeTab(requireActivity())
        }
    }
}
