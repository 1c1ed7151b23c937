/*
 * Builds the account screen: a Compose view inside a view-binding layout shows a profile card, an
 * optional rewards balance and a list of menu rows, choosing which appear from the cached login
 * state and the flags in defaultData. onViewCreated loads defaultData before it sets the Compose
 * content, so composeProfileContent must not run earlier; it also sets up the title bar from the
 * arguments, starts a country fetch and caches the result. Login state lives in Compose
 * MutableState holders created in composeProfileContent and handed to the click handlers, which
 * may change them directly. The activity-scoped accountViewModel LiveData re-read the stored
 * profile into those same holders, and every navigation goes through HomeActivity.showFragment.
 */
package app.ui

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import coil.compose.AsyncImage
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData
import com.obdaria.moviesmafia.network.models.userProfile.UserProfileData
import com.obdaria.moviesmafia.ui.activities.HomeActivity
import app.databinding.FragmentProfileComposeBinding
import app.ui2.BaseFragment
import com.obvomex.baselibrary.titlebar.AMSTitleBar.TitleBarListener
import app.viewmodel.CartViewModel
import app.viewmodel.FlagsViewModel
import app.viewmodel.ProductDetailsViewModel
import app.viewmodel.ProfileViewModel
import app.repository.ApiRepositoryTwo
import app.network.NetworkUtils
import app.network.ApiInterface
import app.network.Resource
import app.lib.kotlin.ViewUtils
import app.theme.AppFonts
import ads.ShopUtils
import app.prefs.PreferenceUtils as SharedPreferencesManager

class ProfileFragment : BaseFragment<ProfileViewModel, FragmentProfileComposeBinding, ApiRepositoryTwo>(),
    TitleBarListener {

    /**
     * Activity-scoped, so the same instances are shared with other fragments of the hosting
     * activity; only accountViewModel's loginRequired and profileUpdated are read here, and they
     * drive the refresh in composeProfileContent.
     */
    val accountViewModel: FlagsViewModel by activityViewModels()
    val authViewModel: CartViewModel by activityViewModels()
    val ordersViewModel: ProductDetailsViewModel by activityViewModels()

    companion object {
        val DEFAULT_FLAGS = 0
    }

    /**
     * Assigned in onViewCreated before any composition or country fetch; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var defaultData: DefaultData
    /**
     * Needs the fragment to be attached, because requireActivity throws otherwise.
     */
    override fun getApp(): Application = requireActivity().application
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered with this fragment as lifecycle owner, so it only acts while the fragment is
        // started; being enabled, it takes every back press. In HomeActivity with fromBottom true
        // it shows the exit sheet, in HomeActivity otherwise it calls notifyFragmentChange, and in
        // any other activity it pops the back stack.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                try {
                    if (requireActivity() is HomeActivity) {
                        // Both a null arguments bundle and a missing key read as false here.
                        if (arguments?.getBoolean("fromBottom") ?: false) {
                            (requireActivity() as HomeActivity).showExitSheet()
                        } else {
                            (requireActivity() as HomeActivity).notifyFragmentChange(this@ProfileFragment)
                        }
                    } else {
                        requireActivity().supportFragmentManager.popBackStack()
                    }
                } catch (e: Exception) {
                    // Any failure, such as requireActivity on a detached fragment, is only
                    // printed, so the back press is then consumed with no navigation.
                    e.printStackTrace()
                }
            }
        })
    }

    override fun getViewModelClass(): Class<ProfileViewModel> = ProfileViewModel::class.java
    /**
     * The repository is built on the default API client created with the base class's
     * deferredTasks.
     */
    override fun createRepository(): ApiRepositoryTwo =
        ApiRepositoryTwo(NetworkUtils.createDefaultApi(deferredTasks) as ApiInterface)

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentProfileComposeBinding {
        return FragmentProfileComposeBinding.inflate(inflater, container, false)
    }

    override fun onTitleClick() {
    }

    override fun onRightButtonClick(rightButton: AMSTitleBar.RightButton) {
    }

    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
        handleLeftButtonClick(button, this)
    }

    override fun onSearchTextChanged(textValue: String) {
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // ApiData.instance is created lazily; the same check repeats before each later ApiData
        // use, so whichever path runs first finds an instance.
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }

        // Must come before setContent and fetchCountry below, both of which read defaultData.
        defaultData = ApiData.getDefaultData(requireContext())

        binding.tvVersionName.text = "Version 2.1.15"

        // This heading stays unless a non-empty postTitle argument replaces it further down.
        binding.amsTitleBar.setTitleBarHeading(getString(R.string.myAccount))
        binding.amsTitleBar.setTitleBarListener(this)

        // Left button: fromBottom true gives MENU or NONE depending on shouldShowMenu, fromBottom
        // false leaves the layout's default, and a missing key gives BACK. With no arguments
        // nothing changes. Any exception, such as from the HomeActivity cast, skips the rest of
        // this setup, including postTitle.
        try {
            if (arguments != null) {
                if (requireArguments().containsKey("fromBottom")) {
                    val fromBottom = requireArguments().getBoolean("fromBottom")
                    if (fromBottom) {
                        if ((requireActivity() as HomeActivity).shouldShowMenu()) {
                            binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.MENU)
                        } else {
                            binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.NONE)
                        }
                    }
                } else {
                    binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
                }
                if (requireArguments().containsKey("postTitle")) {
                    val title = requireArguments().getString("postTitle", "")
                    if (title.isNotEmpty()) {
                        binding.amsTitleBar.setTitleBarHeading(title)
                    }
                }
            }
        } catch (e: Exception) {
        }

        // composeProfileContent reads defaultData, so this has to follow its assignment above.
        binding.composeView.setContent {
            composeProfileContent()
        }

        // Any non-null result hides the progress bar, including results that are neither Success
        // nor Error.
        viewModel.secondaryProfile.observe(viewLifecycleOwner, Observer {
            it?.let {
                binding.progressBar.visibility = View.GONE
                when (it) {
                    is Resource.Success -> {
                        // The four keys cleared here are the stored session, so the content
                        // rebuilt below reads isLoggedIn as false and shows the guest layout.
                        SharedPreferencesManager.saveBoolean(requireContext(), "isLoggedIn", false)
                        SharedPreferencesManager.remove(requireContext(), "login_data")
                        SharedPreferencesManager.remove(requireContext(), "user_profile_data")
                        SharedPreferencesManager.remove(requireContext(), "wish_list")
                        // Setting loginRequired also fires loginObserver in the composition that
                        // is still active, before it is replaced.
                        accountViewModel.loginRequired.value = true

                        // New content discards the earlier remembered holders, so isLoggedIn and
                        // the profile are read again from the cleared storage.
                        binding.composeView.setContent {
                            composeProfileContent()
                        }
                    }

                    is Resource.Error -> {
                        ViewUtils.showToast(
                            requireContext(),
                            it.errorBody?.message.toString()
                        ).show()
                    }

                    else -> {
                    }
                }
            }
        })

        // Requires defaultData to carry the countries API URL; a null anywhere along that chain
        // throws here.
        viewModel.fetchCountry(defaultData.api_version_info?.api_ams_wc_get_countries?.apiUrl!!)

        // Only Success results are cached; loading and error results are ignored.
        viewModel.countries.observe(viewLifecycleOwner) {
            if (it is Resource.Success) {
                if (ApiData.instance == null) {
                    ApiData.instance = ApiData()
                }
                ApiData.saveAllCountries(requireContext(), it.data)
            }
        }

    }

    /**
     * The cache reload below runs on every recomposition, while the holders are remembered once
     * per composition, so later storage changes reach the screen only through the observers at the
     * end or through a new setContent.
     */
    @Composable
    fun composeProfileContent() {
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        ApiData.instance!!.loadCachedData(requireContext())

        // Read once from the preferences file when the composition starts; after that it changes
        // only through loginObserver and the logout handler.
        val isLoggedIn = remember {
            mutableStateOf(
                requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                    .getBoolean("isLoggedIn", false)
            )
        }

        val userProfileData = remember {
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            mutableStateOf<UserProfileData?>(ApiData.getUserProfileData(requireContext()))
        }

        // Full name when either part is set, otherwise the account name
        val displayName =
            remember {
                // Example: first_name "Ann" and last_name "Lee" give "Ann Lee", while both empty
                // with name "annlee" gives "annlee". The observers below later replace this with
                // the name field alone.
                mutableStateOf(
                    if (isLoggedIn.value) {
                        userProfileData.value?.let {
                            if (it.first_name.isNullOrEmpty() && it.last_name.isNullOrEmpty()) {
                                it.name ?: ""
                            } else {
                                "${it.first_name} ${it.last_name}"
                            }
                        } ?: ""
                    } else {
                        getString(R.string.guest)
                    }
                )
            }


        Column(
            modifier = Modifier
                .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
                .verticalScroll(rememberScrollState())
        ) {

            // The card is hidden when disable_login_signup_module is 1 (a null anywhere in that
            // chain counts as not disabled) or when store_authorization is 0.
            if (defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module?.let { it == 1 } != true) {
                if (defaultData.store_authorization != 0) {
                    Row(
                        modifier = Modifier
                            .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 0.dp)
                            .fillMaxWidth()
                            .border(BorderStroke(1.dp, colorResource(R.color.white_eight)), RoundedCornerShape(10.dp))
                            .clip(RoundedCornerShape(10.dp))
                            .background(colorResource(R.color.white))
                            .clickable { onProfileClick(isLoggedIn, userProfileData) }
                    ) {
                        Image(
                            painter = painterResource(R.drawable.ic_profile_default),
                            contentDescription = "",
                            modifier = Modifier.padding(horizontal = 14.dp, vertical = 33.3.dp)
                        )
                        Column(
                            modifier = Modifier
                                .padding(horizontal = 0.dp, vertical = 29.dp)
                                .weight(1f)
                        ) {
                            Text(
                                text = displayName.value,
                                fontSize = 20.sp,
                                fontWeight = FontWeight.SemiBold,
                                fontFamily = AppFonts.fontFamily
                            )
                            // Logged in, this shows the email, or an empty line when no profile is
                            // cached; as a guest it shows the Login label.
                            Text(
                                text = if (isLoggedIn.value) userProfileData.value?.email ?: "" else getString(R.string.Login),
                                modifier = Modifier.padding(start = 0.dp, top = 4.dp, end = 0.dp, bottom = 0.dp),
                                color = colorResource(R.color.grey_1),
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Normal,
                                fontFamily = AppFonts.fontFamily
                            )
                        }
                        Image(
                            painter = painterResource(R.drawable.ic_more_profile),
                            contentDescription = "",
                            modifier = Modifier.padding(horizontal = 14.dp, vertical = 47.3.dp)
                        )
                    }
                }
            }

            // For a logged-in user, service 5 gates rewards, wishlist, orders and addresses, while
            // change password is shown whatever the service value.
            if (isLoggedIn.value) {
                defaultData.active_plugins.any { it.plugin == "woocommerce-points-and-rewards/woocommerce-points-and-rewards.php" }
                if (defaultData.service == 5) {
                    // The rewards row appears only when the points-and-rewards plugin path is
                    // listed among the active plugins.
                    if (defaultData.active_plugins.any { it.plugin == "woocommerce-points-and-rewards/woocommerce-points-and-rewards.php" }) {
                        Row(
                            modifier = Modifier
                                .padding(start = 16.dp, top = 9.dp, end = 16.dp, bottom = 0.dp)
                                .fillMaxWidth()
                                .border(BorderStroke(1.dp, colorResource(R.color.white_eight)), RoundedCornerShape(10.dp))
                                .clip(RoundedCornerShape(10.dp))
                                .background(colorResource(R.color.white)),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Image(
                                painter = painterResource(R.drawable.ic_rewards_new),
                                contentDescription = "",
                                modifier = Modifier.padding(start = 14.dp, top = 0.dp, end = 10.dp, bottom = 0.dp)
                            )
                            Text(
                                text = getString(R.string.rewards),
                                modifier = Modifier.weight(1f),
                                color = colorResource(R.color.black),
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Normal,
                                fontFamily = AppFonts.fontFamily
                            )
                            // No cached profile gives an empty label; a balance of 0 gives "0 pts"
                            // and 120 gives "120 pts".
                            val points = if (userProfileData.value != null) {
                                if (userProfileData.value?.ams_rewards_points_balance == 0) {
                                    "0 pts"
                                } else {
                                    "${userProfileData.value?.ams_rewards_points_balance} pts"
                                }
                            } else {
                                ""
                            }
                            Text(
                                text = points,
                                modifier = Modifier.padding(horizontal = 14.dp, vertical = 22.3.dp),
                                color = colorResource(R.color.greyish),
                                fontSize = 11.sp,
                                fontWeight = FontWeight.Normal,
                                fontFamily = AppFonts.fontFamily
                            )
                        }
                    }
                    // Wishlist is offered only when ShopUtils reports an API v2 store.
                    if (ShopUtils.isApiV2Store()) {
                        addMenuItem(R.drawable.ic_wishlist_profile, title = getString(R.string.wishlist), onClick = { openWishlist() })
                    }
                    addMenuItem(R.drawable.ic_orders_profile_new, title = getString(R.string.orders), onClick = { openOrders() })
                    addMenuItem(R.drawable.ic_address_profile, title = getString(R.string.address), onClick = { openAddresses() })
                }
                addMenuItem(
                    R.drawable.ic_change_password_profile,
                    title = getString(R.string.title_change_password),
                    onClick = { openChangePassword() }
                )
            }

            // The chat entry needs customer support, the profile link and at least one active module
            val customerSupportModules = defaultData.theme?.subscription_add_ons?.customer_support_modules
            var chatTitle = "Chat with us"
            var showChat = false
            var chatIconUrl = ""
            if (defaultData.theme?.subscription_add_ons?.customer_support_modules?.status == 1) {
                if (defaultData.theme?.subscription_add_ons?.customer_support_modules?.chatSetting?.showChatLinkInProfile == 1) {
                    if (!customerSupportModules?.data.isNullOrEmpty()) {
                        showChat = customerSupportModules?.data!!.any { it.module_status == 1 }
                        if (showChat) {
                            // A null or empty link text keeps the default title.
                            if (customerSupportModules!!.chatSetting?.chatLinkTextInProfile?.isEmpty() == false) {
                                customerSupportModules.chatSetting!!.chatLinkTextInProfile?.let { chatTitle = it }
                            }
                            // Example: aws_url A, user_id U, app_id P and flaticon F with icon
                            // name chat.png give A/U/P/F/chat.png.
                            val iconBaseUrl =
                                "${defaultData.aws_url}/${defaultData.user_id}/${defaultData.app_id}/${defaultData.aws_directory?.icons?.flaticon}/"
                            // An empty URL makes addMenuItem fall back to the bundled chat
                            // drawable.
                            chatIconUrl = if (!customerSupportModules.chatSetting!!.chatLinkIconNameInProfile.isNullOrEmpty()) {
                                iconBaseUrl + customerSupportModules.chatSetting!!.chatLinkIconNameInProfile
                            } else {
                                ""
                            }
                        }
                    }
                }
            }

            // Row order below is chat, settings, logout, then delete account; settings always
            // shows, logout and delete only when logged in.
            if (showChat) {
                addMenuItem(R.drawable.ic_chat_profile_new, chatIconUrl, chatTitle, onClick = { openChat() })
            }
            addMenuItem(R.drawable.ic_setting_profile_new, title = getString(R.string.settings), onClick = { openSettings() })
            if (isLoggedIn.value) {
                addMenuItem(
                    R.drawable.ic_logout_profile_new,
                    title = getString(R.string.logout),
                    showArrow = false,
                    onClick = { logout(displayName, isLoggedIn) }
                )
            }
            if (isLoggedIn.value) {
                addMenuItem(
                    R.drawable.ic_delete_account_new,
                    title = getString(R.string._deleteAccount),
                    showArrow = false,
                    onClick = { openDeleteAccount() }
                )
            }

        }

        // LiveData hands a registered observer its current value once it is active, so
        // loginObserver can run right after registration if loginRequired already holds a value.
        DisposableEffect(Unit) {
            // The observers are registered once per composition and removed when it is disposed.
            val loginObserver = Observer<Any?> {
                userProfileData.value = ApiData.getUserProfileData(requireContext())
                // Login is taken here from whether a profile is cached, not from the stored
                // isLoggedIn flag.
                isLoggedIn.value = userProfileData.value != null
                // Only the name field is used, falling back to the guest label when no profile is
                // cached.
                displayName.value = userProfileData.value?.name ?: getString(R.string.guest)
            }
            val profileUpdatedObserver = Observer<Any?> {
                userProfileData.value = ApiData.getUserProfileData(requireContext())
                // With no cached profile this blanks the name instead of showing the guest label.
                displayName.value = userProfileData.value?.name ?: ""
            }
            accountViewModel.loginRequired.observe(viewLifecycleOwner, loginObserver)
            accountViewModel.profileUpdated.observe(viewLifecycleOwner, profileUpdatedObserver)
            onDispose {
                accountViewModel.loginRequired.removeObserver(loginObserver)
                accountViewModel.profileUpdated.removeObserver(profileUpdatedObserver)
            }
        }
    }

    /**
     * Draws one bordered, clickable menu row shared by every entry in the list; the whole row
     * receives the click.
     */
    @Composable
    fun addMenuItem(
        icon: Int,
        iconUrl: String = "",
        title: String,
        showArrow: Boolean = true,
        onClick: () -> Unit
    ) {
        Row(
            modifier = Modifier
                .padding(start = 16.dp, top = 9.dp, end = 16.dp, bottom = 0.dp)
                .fillMaxWidth()
                .border(BorderStroke(1.dp, colorResource(R.color.white_eight)), RoundedCornerShape(10.dp))
                .clip(RoundedCornerShape(10.dp))
                .background(colorResource(R.color.white))
                .clickable { onClick() },
            verticalAlignment = Alignment.CenterVertically
        ) {

            // An empty iconUrl uses the bundled drawable; any other value is loaded remotely at a
            // fixed 20dp size, and the drawable is then not shown.
            if (iconUrl.isEmpty()) {
                Image(
                    painter = painterResource(icon),
                    contentDescription = "",
                    modifier = Modifier.padding(start = 14.dp, top = 20.dp, end = 10.dp, bottom = 20.dp)
                )
            } else {
                AsyncImage(
                    model = iconUrl,
                    contentDescription = "",
                    modifier = Modifier
                        .padding(start = 14.dp, top = 20.dp, end = 10.dp, bottom = 20.dp)
                        .size(20.dp)
                )
            }

            Text(
                text = title,
                modifier = Modifier.weight(1f),
                color = colorResource(R.color.black),
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = AppFonts.fontFamily
            )

            // Logout and delete account pass false, so those rows show no trailing arrow.
            if (showArrow) {
                Image(
                    painter = painterResource(R.drawable.ic_more_profile),
                    contentDescription = "",
                    modifier = Modifier.padding(horizontal = 14.dp, vertical = 0.dp)
                )
            }

        }
    }

    /**
     * Both conditions are needed: a logged-in user with no cached profile is sent to the login
     * screen like a guest.
     */
    private fun onProfileClick(isLoggedIn: MutableState<Boolean>, userProfileData: MutableState<UserProfileData?>) {
        if (isLoggedIn.value && userProfileData.value != null) {
            // Mended: the card opened the editor without the name/e-mail arguments it fills its fields
            // from; ProfileCheckoutAction (which nothing started) passes them.
            ProfileCheckoutAction(isLoggedIn, userProfileData, this)()
        } else {
            openFragment(LoginFragment())
        }
    }

    /**
     * Customer logout is local (no server route): the logout sheet's callback clears the stored
     * login data at once, so no progress spinner is needed; the UI then reads guest.
     */
    private fun logout(displayName: MutableState<String>, isLoggedIn: MutableState<Boolean>) {
        // Mended: logout asks first on the account sheet's logout screen (LogoutSheetLambda, which
        // nothing started); its confirm runs GuestLoginCallback, which sets guest.
        LogoutSheetLambda(displayName, isLoggedIn, this)()
    }

    /**
     * Each of these opens a new fragment instance through openFragment on every click.
     */
    private fun openWishlist() = openFragment(WishListFragment())

    private fun openOrders() = openFragment(MyOrdersFragment())

    private fun openAddresses() = openFragment(AddressFragment())

    private fun openChangePassword() = openFragment(ChangePasswordFragment2())

    private fun openChat() = openFragment(ChatFragment())

    private fun openSettings() = openFragment(SettingsFragment())

    /**
     * Unlike the rows above, delete account does not push a fragment; it runs DeleteSheetAction
     * with this fragment.
     */
    private fun openDeleteAccount() = DeleteSheetAction(this)()

    /**
     * Casts the activity to HomeActivity, so calling this from any other host throws
     * ClassCastException.
     */
    fun openFragment(fragment: Fragment) {
        (requireActivity() as HomeActivity).showFragment(fragment, true)
    }


}
