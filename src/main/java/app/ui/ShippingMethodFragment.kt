/*
 * Shows the shipping methods the shop offers for the customer's stored address and records the one
 * chosen. BaseFragment's hooks supply the view model class, application, view binding and
 * repository. onViewCreated sets up the title bar, placeholder and list, builds the address,
 * subscribes to the view model's shippingMethods and requests the methods. When the list reports a
 * pick, onShippingMethodSelected finds the matching response in shippingMethods, stores it as JSON
 * and opens the next screen, so shippingMethods must be filled before a pick can succeed.
 */
package app.ui

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.databinding.FragmentShippingMethodBinding
import app.network.ApiInterface
import app.network.NetworkUtils
import app.repository.ShippingRepository
import app.shipping.ShippingItem
import app.shipping.ShippingMethodListener
import app.ui2.BaseFragment
import app.viewmodel.ShippingViewModel
import com.google.gson.Gson
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.shipping.ShippingMethodModel
import com.obdaria.moviesmafia.network.models.shipping.ShippingMethodResponse
import com.obvomex.baselibrary.titlebar.AMSTitleBar

/**
 * Checkout step between the address and the payment method: lists the shipping methods offered
 * for the shipping address (billing address when none is stored); the chosen one is saved as
 * "shipping_method_response" and the payment method screen opens.
 */
class ShippingMethodFragment : BaseFragment<ShippingViewModel, FragmentShippingMethodBinding, ShippingRepository>(),
    AMSTitleBar.TitleBarListener, ShippingMethodListener {

    /** Methods from the last answer, filled by ShippingMethodsObserver. */
    val shippingMethods = ArrayList<ShippingMethodResponse>()

    override fun getViewModelClass(): Class<ShippingViewModel> = ShippingViewModel::class.java

    override fun getApp(): Application = requireActivity().application

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentShippingMethodBinding =
        FragmentShippingMethodBinding.inflate(inflater, container, false)

    /**
     * The repository talks to the API that NetworkUtils creates with this fragment's
     * deferredTasks, cast to ApiInterface.
     */
    override fun createRepository(): ShippingRepository =
        ShippingRepository(NetworkUtils.createDefaultApi(deferredTasks) as ApiInterface)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.amsTitleBar.setTitleBarHeading(getString(R.string.shipping))
        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        // Back presses on the title bar arrive at onLeftButtonClick.
        binding.amsTitleBar.setTitleBarListener(this)
        binding.shimmerView.visibility = View.VISIBLE
        binding.shimmerView.setContent { ComposeContentLambda(this, 0).invoke() }
        // Taps in the list arrive at onShippingMethodSelected.
        binding.shippingList.setListener(this)

        val shipping = ApiData.getLocalShippingData(requireContext())
        val billing = ApiData.getLocalBillingData(requireContext())
        // The shipping address is used only when its country is non-empty; otherwise all three
        // parts come from billing. For example, shipping country "" and billing country "IN" gives
        // billing's country, state and postcode. A null record yields empty strings.
        val address = if (!shipping?.country.isNullOrEmpty()) {
            ShippingMethodModel(shipping?.country.orEmpty(), shipping?.state.orEmpty(), shipping?.postcode.orEmpty())
        } else {
            ShippingMethodModel(billing?.country.orEmpty(), billing?.state.orEmpty(), billing?.postcode.orEmpty())
        }
        viewModel.shippingMethods.observe(viewLifecycleOwner, ShippingMethodsObserver(this))
        // Any link in this chain may be null; orEmpty turns a missing URL into an empty string
        // rather than throwing.
        val url = ApiData.getDefaultData(requireContext()).api_version_info?.api_ams_wc_get_shipping_methods?.apiUrl
        viewModel.fetchShippingMethods(url.orEmpty(), address)
    }

    /** Loading placeholder shown in the shimmer view until the methods arrive. */
    @Composable
    fun composeShippingMethods() {
        Column(Modifier.padding(16.dp)) {
            // Draws three grey bars, each 48dp tall with 4dp of padding above and below.
            listOf(48, 48, 48).forEach {
                Box(
                    Modifier.padding(vertical = 4.dp).fillMaxWidth().height(it.dp)
                        .background(Color(0xFFE0E0E0), RoundedCornerShape(6.dp))
                )
            }
        }
    }

    override fun onShippingMethodSelected(item: ShippingItem) {
        // Matches on both id and method_id, and the last match wins when there are duplicates.
        // With no match the pick is ignored: nothing is saved and there is no navigation.
        val method = shippingMethods.lastOrNull { it.id == item.id && it.method_id == item.method_id } ?: return
        // apply() writes asynchronously; the whole ShippingMethodResponse is stored as JSON under
        // shipping_method_response.
        requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
            .putString("shipping_method_response", Gson().toJson(method)).apply()
        showFragment(ScreenFragment())
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButton) {
        handleLeftButtonClick(leftButton, this)
    }
}
