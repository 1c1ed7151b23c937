/*
 * Shows a paged list of orders with a title bar, an optional cart badge, pull-to-refresh and an
 * empty-state panel. onViewCreated reads the default API data to put the orders endpoint into
 * viewModel.query and the login token into viewModel.sortOrder, then streams viewModel.filterFlow
 * into the OrderAdapter. Tapping an order opens PaymentsFragment with a payment URL when payment
 * is required; otherwise it opens OrderDetailsFragment after placing the order in the
 * activity-scoped OrderViewModel. The fromBottom argument swaps the left button to a menu and
 * sends back presses to the host activity's exit sheet.
 */
package app.ui

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapters.OrderAdapter
import callbacks.OrdersCallback
import app.databinding.MyOrdersBinding
import com.obvomex.baselibrary.titlebar.AMSTitleBar.TitleBarListener
import app.network.ApiInterface
import app.repository.UserRepository
import app.ui2.BaseFragment
import app.ui2.BaseRepository
import app.viewmodel.CartViewModel
import app.viewmodel.FilterViewModel
import app.viewmodel.OrderViewModel
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.ui.activities.HomeActivity
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class MyOrdersFragment : BaseFragment<FilterViewModel, MyOrdersBinding, BaseRepository>(),
    TitleBarListener, OrdersCallback {

    /**
     * Assigned in onViewCreated, and the swipe-refresh listener and flow collector use it, so it
     * must not be read before the view exists.
     */
    lateinit var ordersAdapter: OrderAdapter
    /**
     * Set from the fromBottom argument in onViewCreated, and read by both the title-bar back
     * button and the back-press callback.
     */
    private var fromBottom: Boolean = false

    private val refreshViewModel: CartViewModel by activityViewModels()
    /**
     * Activity-scoped, so the tapped order stored here remains available after this fragment is
     * replaced by OrderDetailsFragment.
     */
    private val responseViewModel: OrderViewModel by activityViewModels()

    override fun getApp(): Application {
        return requireActivity().application
    }

    //--------------------------------------------------------------------
    //                         Binding
    //--------------------------------------------------------------------

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): MyOrdersBinding = MyOrdersBinding.inflate(inflater, container, false)

    //--------------------------------------------------------------------
    //                         Repository
    //--------------------------------------------------------------------

    override fun createRepository(): BaseRepository {
        // The cast throws ClassCastException if createDefaultApi returns something other than an
        // ApiInterface.
        return UserRepository(deferredTasks.createDefaultApi() as ApiInterface)
    }

    override fun getViewModelClass(): Class<FilterViewModel> = FilterViewModel::class.java

    //--------------------------------------------------------------------
    //                         TitleBarListener
    //--------------------------------------------------------------------
    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
        // When fromBottom is true, BACK is dispatched as a system back press, so it reaches the
        // callback registered in onCreate instead of handleLeftButtonClick.
        if (fromBottom && button == AMSTitleBar.LeftButton.BACK) {
            activity?.onBackPressedDispatcher!!.onBackPressed()
        } else handleLeftButtonClick(button, this)
    }

    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {
        when (button) {
            // The cart button opens LoginFragment, and every other right button only prints a
            // message.
            AMSTitleBar.RightButton.CART -> showFragment(LoginFragment())

            else -> {
                print("Error-------->MyOrdersFragment")
            }
        }
    }


    //--------------------------------------------------------------------
    //                         Setup Listeners
    //--------------------------------------------------------------------


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this fragment as lifecycle owner, so the callback is active only while
        // the fragment is started and is removed when it is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                try {
                    if (requireActivity() is HomeActivity) {
                        // Inside HomeActivity, a bottom-navigation entry shows the exit sheet, and
                        // any other entry reports itself through notifyFragmentChange.
                        if (fromBottom) (requireActivity() as HomeActivity).showExitSheet()
                        else (requireActivity() as HomeActivity).notifyFragmentChange(this@MyOrdersFragment)
                    } else requireActivity().supportFragmentManager.popBackStack()
                } catch (ex: Exception) {
                    // Exceptions are swallowed, including the IllegalStateException
                    // requireActivity throws when the fragment is detached.
                    ex.printStackTrace()
                }
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers this fragment as the view model's OrdersCallback.
        viewModel.listener = this
        if (ApiData.instance == null)
            ApiData.instance = ApiData()
        val apiData = ApiData.getDefaultData(requireContext())
        binding.titleBar.setTitleBarListener(this)
        // The cart button and badge appear only when enable_cart_badge converts to 1; a null
        // anywhere in the chain skips them.
        apiData.theme?.app_settings?.product_settings?.enable_cart_badge?.toInt()?.let {
            if (it == 1) {
                val rightButton = AMSTitleBar.RightButton.CART
                binding.titleBar.setRightButton(rightButton)
                updateCartBadge()
            }
        }
        // Missing arguments or a missing key both yield false.
        fromBottom = arguments?.getBoolean("fromBottom") ?: false
        if (fromBottom) binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.MENU)
        val ordersUrl =
            apiData.api_version_info?.api_ams_wc_get_orders?.apiUrl
        // Throws NullPointerException when no orders URL is configured, and the query must be set
        // before filterFlow is collected below.
        viewModel.query = ordersUrl!!
        if (ApiData.instance == null)
            ApiData.instance = ApiData()
        val loginData = ApiData.getLoginData(requireContext())
        // For example, token_type "Bearer" and access_token "abc" give "Bearer abc"; with an empty
        // or missing token, sortOrder is left unchanged.
        if (loginData?.access_token?.isNotEmpty() == true) viewModel.sortOrder = "${loginData.token_type} ${loginData.access_token}"
        val titleText = resources.getString(R.string.myOrders)
        binding.titleBar.setTitleBarHeading(titleText)

        ordersAdapter = OrderAdapter(requireContext(), { orderResponse, isPaymentRequired ->
            if (isPaymentRequired)
            {
                //payment_url
                val fragment = PaymentsFragment()
                val bundle = Bundle()
                bundle.putString("order_id", orderResponse.id.toString())

                // order_checkout_payment_url is used when it is non-empty, otherwise payment_url,
                // which may be null; from_my_order is true either way.
                if (orderResponse.order_checkout_payment_url?.isNotEmpty()==true) {
                    bundle.putString("payment_url", orderResponse.order_checkout_payment_url)
                    bundle.putBoolean("from_my_order", true)

                } else {
                    bundle.putString("payment_url", orderResponse.payment_url)
                    bundle.putBoolean("from_my_order", true)
                }
                fragment.arguments = bundle
                showFragment(fragment)
            } else {
                // The order is stored before the details fragment is shown, so it is in place when
                // that fragment is created.
                responseViewModel.orderResponse.value = orderResponse
                showFragment(OrderDetailsFragment())
            }
        })
        // The login flag defaults to false when the preference was never written.
        val isLoggedIn = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getBoolean(
            "isLoggedIn", false)
        val btnHome = binding.btnHome
        if (isLoggedIn) {
            val shopNow = btnHome.resources.getString(R.string.shopNow)
            btnHome.setButtonText(shopNow)
        } else {
            val shopNow = btnHome.resources.getString(R.string.Login)
            btnHome.setButtonText(shopNow)
        }
        // The click listener receives the same login flag that chose the button label, so the
        // action and the label stay consistent.
        LoginNavigationClickListener(isLoggedIn,this).also {
            btnHome.setOnClickListener(it)
        }
        val layoutManager = LinearLayoutManager(requireContext())
        val rvDiscover = binding.rvMyOrders
        rvDiscover.layoutManager = layoutManager
        rvDiscover.adapter = ordersAdapter
        // Only refresh errors from the source are logged; loading and idle states do nothing.
        ordersAdapter.addLoadStateListener(ErrorLoggerCallback)
        // The cart badge is refreshed whenever the cart changes.
        refreshViewModel.cartChanged.observe(viewLifecycleOwner) { changed ->
            if (changed) {
                updateCartBadge()
            }
        }
        binding.swipeRefresh.setOnRefreshListener {
            // Pull to refresh reloads the adapter's data; the spinner is cleared in
            // showEmptyState.
            ordersAdapter.refresh()
        }
        // Bound to the view lifecycle, so collection stops when the view is destroyed;
        // collectLatest cancels a pending submitData when newer paging data arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.filterFlow.collectLatest {
                ordersAdapter.submitData(it)
            }
        }
    }

    fun updateCartBadge() {
        if (ApiData.instance == null)
            ApiData.instance = ApiData()
        // With 0 products the badge is hidden; with 3 it shows "3" and HomeActivity's badge is
        // updated too.
        val products = ApiData.getCartProducts(requireContext())
        val count = products.size
        if (count == 0) {
            binding.titleBar.setBadgeCount(View.GONE, "0")
        } else {
            binding.titleBar.setBadgeCount(View.VISIBLE, "$count")
            (activity as HomeActivity).updateCartBadge("$count")
        }
    }

    override fun showEmptyState(isEmpty: Boolean) {
        // Both spinners are cleared whether or not the list is empty, ending any pull-to-refresh
        // started above.
        binding.swipeRefresh.isRefreshing = false
        binding.progressBar.visibility = View.GONE
        if (isEmpty) {
            binding.rlNoOrders.visibility = View.VISIBLE
        } else {
            binding.rlNoOrders.visibility = View.GONE
        }
    }

    fun onRetry() {
    }

    override fun onSearchTextChanged(textValue: String) {
    }

    override fun onSearchClosed() {
    }

}
