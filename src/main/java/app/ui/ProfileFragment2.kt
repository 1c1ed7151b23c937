/*
 * Builds the account screen: it decides which rows are visible from a stored login flag and the
 * remote configuration, fills the greeting, email and rewards text from cached data, and opens
 * other screens when rows are tapped. onViewCreated drives the flow. It reads the cached
 * DefaultData, login and profile, sets up the title bar and chat row, and shows or hides sections.
 * It then starts profile and country loads on the fragment's view model and attaches observers
 * that each receive this fragment. The fragment implements the title-bar and click listener
 * interfaces itself, so it registers itself with the title bar and with each row.
 */
package app.ui

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Application
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBinding
import app.ui2.BaseFragment
import app.ui2.BaseRepository
import coil.load
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData
import com.obdaria.moviesmafia.network.models.login.LoginData
import com.obdaria.moviesmafia.network.models.userProfile.UserProfileData
import com.obdaria.moviesmafia.ui.activities.HomeActivity
import app.config.AppConfigHolder
import app.databinding.ProfileBinding
import app.network.NetworkUtils
import app.repository.ApiRepositoryTwo
import app.theme.ColorUtils
import com.obvomex.baselibrary.titlebar.AMSTitleBar.TitleBarListener
import ads.ShopUtils
import app.viewmodel.FlagsViewModel
import app.viewmodel.ProfileViewModel

class ProfileFragment2 : BaseFragment<ProfileViewModel, ProfileBinding, BaseRepository>(), TitleBarListener,
    View.OnClickListener {

    /**
     * Scoped to the host activity, so this instance is shared with any other fragment of the same
     * activity that asks for it. Its loginRequired, profileUpdated and isConnected streams are
     * observed in onViewCreated.
     */
    val profileViewModel: FlagsViewModel by activityViewModels()

    /**
     * Assigned at the start of onViewCreated. fetchUserProfile, updateSectionVisibility and
     * onClick all read it, so any of them called before that assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var defaultData: DefaultData

    /**
     * Loaded from the ApiData cache in onViewCreated. It stays null when nothing is stored, and
     * fetchUserProfile then does nothing.
     */
    var loginData: LoginData? = null
    /**
     * Cached profile from ApiData. When it is null, setGreeting leaves the name and email
     * unchanged for a logged-in user, the rewards text is left unchanged, and the edit-profile
     * bundle gets empty names.
     */
    var userProfile: UserProfileData? = null
    /**
     * Copied from the "isLoggedIn" shared preference, defaulting to false. It selects the branch
     * in both updateSectionVisibility and setGreeting.
     */
    var isLoggedIn = false
    /**
     * Assigned only in the logout branch of onClick, when the confirmation dialog is built.
     */
    lateinit var mDialog: AlertDialog

    fun onEmptyAction() {}

    override fun getApp(): Application {
        return requireActivity().application
    }

    override fun createBinding(inflater: LayoutInflater, viewGroup: ViewGroup?): ProfileBinding {
        return ProfileBinding.inflate(inflater, viewGroup, false)
    }

    /**
     * The header value joins token type and access token with a space, so "Bearer" and "abc" give
     * "Bearer abc". The profile endpoint URL must be present in the configuration, because the !!
     * throws if any link in that chain is null.
     */
    fun fetchUserProfile() {
        val login = loginData ?: return

        viewModel.loadUserProfile(
            apiUrl =
                defaultData.api_version_info
                    ?.api_ams_wc_get_user_profile
                    ?.apiUrl!!,
            token =
                "${login.token_type} ${login.access_token}"
        )
    }

    /**
     * The repository wraps the default API client built by NetworkUtils with the base fragment's
     * deferredTasks.
     */
    override fun createRepository(): BaseRepository {
        return ApiRepositoryTwo(
            NetworkUtils.createDefaultApi(deferredTasks)
        )
    }

    override fun getViewModelClass() = ProfileViewModel::class.java

    fun onRefresh() {}

    override fun onSearchTextChanged(textValue: String) {}

    /**
     * Left-button handling is delegated to handleLeftButtonClick with this fragment as the target.
     */
    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButton) {
        handleLeftButtonClick(leftButton, this)
    }

    override fun onRightButtonClick(rightButton: AMSTitleBar.RightButton) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This fragment is passed as the lifecycle owner, so the callback is active only while the
        // fragment is at least started and is removed when the fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                try {
                    val host = requireActivity()
                    // Inside HomeActivity, a "fromBottom" argument of true shows the exit sheet;
                    // otherwise the activity is notified of a fragment change. Any other host pops
                    // its back stack. Any exception is printed rather than rethrown.
                    if (host is HomeActivity) {
                            if (arguments?.getBoolean("fromBottom", false) == true) {
                                (requireActivity() as HomeActivity).showExitSheet()
                            } else {
                                (requireActivity() as HomeActivity).notifyFragmentChange(this@ProfileFragment2)
                            }
                    } else {
                        requireActivity().supportFragmentManager.popBackStack()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * For a logged-in user, the profile, logout, settings and password rows are shown and login is
     * hidden. Address, orders and rewards are shown only when service is 5; otherwise they keep
     * whatever visibility they already had. For a logged-out user, vwOrders and vwRewards are not
     * changed by either branch.
     */
    fun updateSectionVisibility() {

        if (isLoggedIn) {
            // Visible logged-in sections
            if (defaultData.service == 5) {
                binding.clAddress.visibility = View.VISIBLE
                binding.vwOrders.visibility = View.VISIBLE
                binding.clOrders.visibility = View.VISIBLE
                binding.clRewards.visibility = View.VISIBLE
                binding.vwRewards.visibility = View.VISIBLE
                binding.vwAddress.visibility = View.VISIBLE
            }
            binding.clProfile.visibility = View.VISIBLE
            binding.vwProfile.visibility = View.VISIBLE
            binding.clLogout.visibility = View.VISIBLE
            binding.vwLogout.visibility = View.VISIBLE
            binding.clSettings.visibility = View.VISIBLE
            binding.vwSettings.visibility = View.VISIBLE
            binding.clPassword.visibility = View.VISIBLE
            binding.vwPassword.visibility = View.VISIBLE

            // Hidden logged-out sections
            binding.clLogin.visibility = View.GONE
            binding.vwLogin.visibility = View.GONE

        } else {
            // Hidden logged-in sections
            val disableLogin =
                defaultData.theme
                    ?.app_settings
                    ?.general_settings
                    ?.disable_login_signup_module == 1

            // Only a value of exactly 1 disables the login row; a null anywhere in the theme path
            // leaves it enabled.
            if (disableLogin) {
                binding.clLogin.visibility = View.GONE
                binding.vwLogin.visibility = View.GONE
            } else {
                binding.clLogin.visibility = View.VISIBLE
                binding.vwLogin.visibility = View.VISIBLE
            }

            binding.clSettings.visibility = View.VISIBLE
            binding.vwSettings.visibility = View.VISIBLE

            binding.clProfile.visibility = View.GONE
            binding.vwProfile.visibility = View.GONE

            binding.clLogout.visibility = View.GONE
            binding.vwLogout.visibility = View.GONE

            binding.clPassword.visibility = View.GONE
            binding.vwPassword.visibility = View.GONE

            binding.clAddress.visibility = View.GONE
            binding.vwAddress.visibility = View.GONE

            binding.clOrders.visibility = View.GONE

            binding.clRewards.visibility = View.GONE
        }
    }

    @SuppressLint("SetTextI18n")
    fun setGreeting() {
        if (isLoggedIn) {
            userProfile?.let { user ->

                var greeting = getString(R.string.hi)

                val fullName = when {
                    !user.first_name.isNullOrEmpty() && !user.last_name.isNullOrEmpty() ->
                        "$greeting ${user.first_name} ${user.last_name}"

                    !user.first_name.isNullOrEmpty() ->
                        "$greeting ${user.first_name}"

                    !user.last_name.isNullOrEmpty() ->
                        "$greeting ${user.last_name}"

                    else -> "$greeting ${user.name ?: ""}"
                } + "!"

                binding.tvUsername.text = fullName
                binding.tvEmail.text = user.email

            }
        } else {
            "${getString(R.string.hi)} ${getString(R.string.guest)}".also {
                binding.tvUsername.text = it
                binding.tvEmail.text = ""
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Creates the ApiData singleton if it is missing, before its static getters are called;
        // the same guard is repeated before each later getter.
        if (ApiData.instance == null) ApiData.instance = ApiData()
        defaultData = ApiData.getDefaultData(requireContext())
        binding.amsTitleBar.setTitleBarHeading(getString(R.string.myAccount))
        binding.amsTitleBar.setTitleBarListener(this)

        // If "fromBottom" is present and true, the left button is MENU or NONE depending on
        // HomeActivity.shouldShowMenu. If it is present and false, the left button is not changed.
        // If it is absent, the button is BACK. With no arguments at all, nothing here runs. The
        // HomeActivity cast sits inside the try, so a different host skips the rest of this block
        // silently, including the postTitle heading.
        try {
            val bundle = arguments
            if (bundle != null) {
                if (bundle.containsKey("fromBottom")) {
                    if (bundle.getBoolean("fromBottom")) {
                        if ((requireActivity() as HomeActivity).shouldShowMenu()) {
                            binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.MENU)
                        } else {
                            binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.NONE)
                        }
                    }
                } else {
                    binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
                }
                // Only a non-empty postTitle replaces the "myAccount" heading set above.
                if (bundle.containsKey("postTitle")) {
                    val postTitle = bundle.getString("postTitle", "")
                    if (postTitle.isNotEmpty()) {
                        binding.amsTitleBar.setTitleBarHeading(postTitle)
                    }
                }
            }
        } catch (e: Exception) {
        }

        try {
            binding.amsComposeView.setComposeContent(
                AppConfigHolder.getComposeContent()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The title-bar colour comes from AppConfigHolder, given "#FFFFFF" and "0" as arguments.
        // The background view separately gets "#FFFFFF" with alpha 0f.
        val bgColor = AppConfigHolder.getTitleBarColor("#FFFFFF", "0")
        binding.amsTitleBar.setTitleBackgroundColor(bgColor)
        binding.amsTitleBar.backgroundView?.setBackgroundColor(
            ColorUtils.colorWithAlpha("#FFFFFF", 0f)
        )

        binding.tvVersionName.text = "version 2.1.15"

        // Mode 0 is Context.MODE_PRIVATE.
        val sharedPref = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", 0)
        isLoggedIn = sharedPref.getBoolean("isLoggedIn", false)

        if (ApiData.instance == null) ApiData.instance = ApiData()
        loginData = ApiData.getLoginData(requireContext())

        if (ApiData.instance == null) ApiData.instance = ApiData()
        userProfile = ApiData.getUserProfileData(requireContext())

        // Both branches produce the same format: a balance of 0 shows "0 pts" and a balance of 7
        // shows "7 pts".
        userProfile?.let { profile ->
            // Handle ams_rewards_points_balance
            if (profile.ams_rewards_points_balance == 0) {
                binding.tvRewards.text = "0 pts"
            } else {
                binding.tvRewards.text = "${profile.ams_rewards_points_balance} pts"
            }
        }

        setGreeting()

        // Only the first colour in the list is used for the name and email text. Its hex string
        // must be a format Color.parseColor accepts, such as "#RRGGBB".
        val colorList =
            defaultData
                .theme
                ?.base_style
                ?.header_secondary_color_object
                ?.app_data
                ?.colors

        if (!colorList.isNullOrEmpty()) {
            val parsedColor =
                Color.parseColor(colorList[0].hex.toString())
            binding.tvEmail.setTextColor(parsedColor)
            binding.tvUsername.setTextColor(parsedColor)
        }

        val customerSupport =
            defaultData
                .theme
                ?.subscription_add_ons
                ?.customer_support_modules

        val moduleStatus =
            defaultData
                .theme
                ?.subscription_add_ons
                ?.customer_support_modules
                ?.status

        // The chat row becomes visible only when the module status is 1, showChatLinkInProfile is
        // 1, the data list is non-empty and at least one entry has module_status 1. If the outer
        // checks pass but the data list is null or empty, the row keeps its current visibility.
        if (moduleStatus == 1 && defaultData.theme?.subscription_add_ons?.customer_support_modules?.chatSetting?.showChatLinkInProfile == 1) {
            if (!customerSupport?.data.isNullOrEmpty()) {
                if (customerSupport?.data == null) {
                    binding.clChat.visibility = View.GONE
                }
                val chatEnabled = customerSupport?.data!!.any { it.module_status == 1 }

                if (chatEnabled) {
                    binding.clChat.visibility = View.VISIBLE
                    // A null or empty chatLinkTextInProfile falls back to "Chat" as the row text.
                    val title = customerSupport?.chatSetting?.chatLinkTextInProfile
                    binding.tvChat.text =
                        if (title.isNullOrEmpty()) "Chat" else customerSupport?.chatSetting?.chatLinkTextInProfile ?: "Chat"

                    // Load chat image
                    val chatImageUrl =
                        "${defaultData.aws_url}/${defaultData.user_id}/${defaultData.app_id}/${defaultData.aws_directory?.icons?.flaticon}/" + customerSupport?.chatSetting?.chatLinkIconNameInProfile
                    // The icon URL is built from aws_url, user_id, app_id, the icons directory and
                    // the icon name, joined with "/". It is loaded only when an icon name is set.
                    if (!customerSupport?.chatSetting?.chatLinkIconNameInProfile.isNullOrEmpty()) {
                        binding.ivChat.load(chatImageUrl)
                    }
                } else {
                    binding.clChat.visibility = View.GONE
                }
            }
        } else {
            binding.clChat.visibility = View.GONE
        }

        // UI visibility
        updateSectionVisibility()
        // The profile request is skipped when loginData is null. The country request needs the
        // countries endpoint URL to be present, because the !! throws otherwise.
        fetchUserProfile()

        viewModel.fetchCountry(
            apiUrl = defaultData.api_version_info?.api_ams_wc_get_countries?.apiUrl!!,
        )

        binding.run {
            with(ShopUtils) {
                // Eight rows route taps to onClick. clRewards is not in the list, so tapping it
                // does nothing here.
                listOf(
                    clProfile,
                    clAddress,
                    clPassword,
                    clSettings,
                    clLogin,
                    clLogout,
                    clOrders,
                    clChat
                ).forEach {
                    it.setOnClickListener(this@ProfileFragment2)
                }
            }
        }

        // Each observer is bound to viewLifecycleOwner, so LiveData stops delivering to it once
        // the view is destroyed and the fragment is not updated through a stale binding.
        profileViewModel.loginRequired.observe(viewLifecycleOwner, LoginStateObserver2(this))

        profileViewModel.profileUpdated.observe(viewLifecycleOwner, ApiRefreshObserver2(this))

        viewModel.userProfile.observe(viewLifecycleOwner, UserProfileObserver3(this))

        profileViewModel.isConnected.observe(viewLifecycleOwner, ApiDataLoadObserver(this))

        viewModel.countries.observe(viewLifecycleOwner, CountriesObserver(this))
    }

    /**
     * Dispatches on the tapped row's id. The orders and chat rows use the base showFragment; the
     * other rows call HomeActivity.showFragment with true. A host that is not HomeActivity makes
     * those casts throw.
     */
    override fun onClick(view: View?) {

        view?.let {
            when (it.id) {

                binding.clProfile.id -> {
                    // Null names are passed as empty strings. Email is passed as it is and may be
                    // null.
                    val bundle =
                        Bundle().apply {
                            putString("first_name", userProfile?.first_name ?: "")
                            putString("last_name", userProfile?.last_name ?: "")
                            putString("email", userProfile?.email)
                        }
                    val fragment =
                        EditProfileFragment2().apply {
                            arguments = bundle
                        }
                    (requireActivity() as HomeActivity).showFragment(fragment, true)
                }

                binding.clOrders.id -> {
                    showFragment(MyOrdersFragment())
                }

                binding.clPassword.id -> {
                    (requireActivity() as HomeActivity).showFragment(ChangePasswordFragment2(), true)
                }

                binding.clLogin.id -> {
                    // When store_authorization is 0, tapping login does nothing.
                    if (defaultData.store_authorization != 0) {
                        profileViewModel.hideProgress()
                        (requireActivity() as HomeActivity).showFragment(LoginFragment(), true)
                    }
                }

                binding.clLogout.id -> {
                    val builder =
                        AlertDialog.Builder(requireContext()).apply {
                            setMessage(getString(R.string.want_to_logout))
                            setPositiveButton(
                                getString(R.string.yes),
                                LogoutClickListener(this@ProfileFragment2),
                            )
                            setNegativeButton(
                                getString(R.string.cancel),
                                DismissDialogListener(this@ProfileFragment2),
                            )
                        }
                    // The dialog can only be closed with its buttons, since both outside-touch and
                    // back cancelling are disabled. The button colours are set after show()
                    // because AlertDialog creates its buttons during show() and getButton returns
                    // null before that.
                    mDialog = builder.create()
                    mDialog.setCanceledOnTouchOutside(false)
                    mDialog.setCancelable(false)
                    mDialog.show()
                    mDialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE)
                        .setTextColor(ContextCompat.getColor(requireContext(), R.color.red))
                    mDialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE)
                        .setTextColor(ContextCompat.getColor(requireContext(), R.color.butBlue))
                }

                binding.clSettings.id -> {
                    (requireActivity() as HomeActivity).showFragment(SettingsFragment(), true)
                }

                binding.clAddress.id -> {
                    (requireActivity() as HomeActivity).showFragment(AddressFragment(), true)
                }

                binding.clChat.id -> {
                    // The chat title falls back to an empty string, not the "Chat" text the row
                    // shows, when chatLinkTextInProfile is missing.
                    var title = ""
                    title =
                        defaultData.theme
                            ?.subscription_add_ons
                            ?.customer_support_modules
                            ?.chatSetting
                            ?.chatLinkTextInProfile.orEmpty()

                    val fragment = ChatFragment()
                    val bundle = Bundle()
                    bundle.putString("chat_title", title)
                    fragment.arguments = bundle
                    showFragment(fragment)
                }
            }
        }
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}
