/*
 * Builds and runs the themed login screen. On view creation it reads the stored default data and
 * derives the image URLs, button position, social icon shape and which login options to show. It
 * feeds these into a LoginUiState, and the login view is built from that state. The login view
 * calls back into the LoginListener and SocialLoginListener methods here, which send email,
 * register, password-reset or social login requests to LoginViewModel with endpoint URLs taken
 * from defaultData. Results return through LiveData observers registered in onViewCreated. Google
 * sign-in comes back through onActivityResult, and Facebook login goes through objects stored on
 * the host BaseActivity.
 */
package app.ui

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import com.facebook.FacebookSdk
import com.facebook.internal.CallbackManagerImpl
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.gson.Gson
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.base.BaseActivity
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData
import com.obdaria.moviesmafia.network.models.facebook.FacebookLogin
import com.obdaria.moviesmafia.network.models.login.LoginData
import com.obdaria.moviesmafia.ui.activities.HomeActivity
import com.obdaria.moviesmafia.ui.activities.MainActivity
import java.util.regex.Pattern
import app.theme.ImageUtils
import amslogin.LoginListener
import amslogin.LoginUiState
import app.network.NetworkUtils
import app.databinding.LoginBinding
import logging.Logger
import app.network.ApiInterface
import app.repository.LoginRepository
import app.config.AppConfigHolder
import app.utils.ToastUtils
import app.ui2.BaseFragment
import app.ui2.FacebookLoginCallback
import app.viewmodel.FlagsViewModel
import app.viewmodel.LoginViewModel
import social.SocialLoginListener

class LoginFragment: BaseFragment<LoginViewModel, LoginBinding, LoginRepository>(),
    LoginListener, SocialLoginListener  {
    /**
     * Assigned in onViewCreated, so every method that reads it (back press, login, register,
     * cookie fetch) needs the view to have been created first; reading it earlier throws because
     * it is lateinit.
     */
    lateinit var defaultData: DefaultData
    /**
     * Never assigned in this class, yet fetchUserAuthCookies reads it, so whoever calls
     * persistLogin must set it on the fragment beforehand or the lateinit access throws.
     */
    lateinit var loginData: LoginData
    /**
     * Scoped to the host activity, so other fragments of the same activity see and change the same
     * flags.
     */
    val flagsViewModel: FlagsViewModel by activityViewModels()
    /**
     * Mirrors flagsViewModel.progressVisible once the view exists, and picks the route taken by
     * navigateAfterLogin.
     */
    var guestAllowed = true
    companion object {
        const val DEFAULT_CODE = 0

        // Marks the user as logged in, stores the login data and requests the auth cookies
        @JvmStatic
        fun persistLogin(fragment: LoginFragment, loginData: LoginData) {
            // The fragment must be attached here, since requireContext throws otherwise.
            val editor = fragment.requireContext()
                .getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
            editor.putBoolean("isLoggedIn", true)
            editor.apply()
            ApiData.getInstance()
            // The login data is stored as a Gson JSON string next to the isLoggedIn flag written
            // just above.
            ApiData.saveLoginData(fragment.requireContext(), Gson().toJson(loginData))
            // Reads the fragment's own loginData field, not the loginData parameter, so the two
            // must already be the same object.
            fragment.fetchUserAuthCookies()
        }
    }
    /**
     * Created in onViewCreated and kept separate from the handler registered on the host activity;
     * onActivityResult forwards every result to it when it is set.
     */
    var callbackManager: CallbackManagerImpl? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): LoginBinding {
        return LoginBinding.inflate(inflater, container, false)
    }

    override fun createRepository(): LoginRepository {
        // The repository wraps the default API client; the cast assumes that NetworkUtils returns
        // an ApiInterface.
        return LoginRepository(NetworkUtils.createDefaultApi(deferredTasks) as ApiInterface)
    }

    override fun getViewModelClass(): Class<LoginViewModel> {
        return LoginViewModel::class.java
    }

    override fun navigateAfterLogin() {
        // When true, HomeActivity starts as the root of a fresh task, so CLEAR_TASK with NEW_TASK
        // removes every earlier screen from the back stack; when false, the host must already be a
        // HomeActivity, or the cast throws.
        if (guestAllowed) {
            val intent = Intent(requireActivity(), HomeActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            requireActivity().startActivity(intent)
        } else {
            (requireActivity() as HomeActivity).notifyFragmentChange(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host-specific chrome is hidden while this screen is showing; onPause brings
        // HomeActivity's bottom bar back.
        if (requireActivity() is MainActivity) {
            (activity as MainActivity).mImagesGroup.visibility = View.GONE
        }
        if (requireActivity() is HomeActivity) {
            (activity as HomeActivity).hideBottomBar()
        }

        // Bound to viewLifecycleOwner, so updates stop once the view is destroyed.
        flagsViewModel.progressVisible.observe(viewLifecycleOwner) { isVisible ->
            guestAllowed = isVisible
        }

        try {
            // Makes this fragment the host activity's event bus; any exception here is printed and
            // setup goes on.
            if (requireActivity() is BaseActivity) {
                (requireActivity() as? BaseActivity)?.eventBus = this
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        ApiData.getInstance()

        // Every theme, image and endpoint value below comes from this object.
        defaultData = ApiData.getDefaultData(requireContext())

        var appImage = ""
        // The logo URL is built only when a logo image name is present; otherwise appImage stays
        // an empty string. The path is aws_url/user_id/app_id/ followed by the logo directory and
        // then the image name.
        if(defaultData.theme?.loginSignupScreen?.login_screen_app_logo_image != null){
            appImage = defaultData.aws_url.toString()+'/'+defaultData.user_id.toString()+'/'+defaultData.app_id.toString()+'/'+defaultData.aws_directory?.loginRegister?.loginLogo?.logo+(defaultData.theme?.loginSignupScreen?.login_screen_app_logo_image)
        }
        // The theme's user_id wins unless it is null or 0. For example, a theme user_id of 0 falls
        // back to defaultData.user_id, and 57 is used as given.
        val userId = when {
            defaultData.theme?.loginSignupScreen?.user_id != null -> {
                if (defaultData.theme?.loginSignupScreen?.user_id != 0) {
                    defaultData.theme?.loginSignupScreen?.user_id
                }else{
                    defaultData.user_id
                }
            }

            else -> defaultData.user_id
        }
        // Built the same way as the logo path, but with the user id chosen above and the
        // background directory and image.
        val bgImage = defaultData.aws_url.toString()+'/'+userId+'/'+defaultData.app_id.toString()+'/'+defaultData.aws_directory?.loginRegister?.loginBackground?.background+(defaultData.theme?.loginSignupScreen?.login_screen_bg_image)

        val screenLayoutIsNullOrEmpty =defaultData.theme?.loginSignupScreen?.login_screen_layout.isNullOrEmpty()
        // "up" maps to TOP, "bottom" and "down" map to BOTTOM, and an empty, missing or unknown
        // layout maps to CENTER.
        val signInbuttonPosition =  if(screenLayoutIsNullOrEmpty) {
            ImageUtils.Position.CENTER
        }else {
            when (defaultData.theme?.loginSignupScreen?.login_screen_layout?:ImageUtils.Position.CENTER) {
                "up" -> {
                    ImageUtils.Position.TOP
                }
                "center" -> {
                    ImageUtils.Position.CENTER
                }
                "bottom" -> {
                    ImageUtils.Position.BOTTOM
                }
                "down" -> {
                    ImageUtils.Position.BOTTOM
                }
                else -> {
                    ImageUtils.Position.CENTER
                }
            }
        }


        // 1 = circle, 2 = square, 3 = oval, 4 = rectangle
        val socialLoginAlignment = when(defaultData.theme?.loginSignupScreen?.login_screen_social_icons_shape?.isNullOrEmpty()) {
            // A null shape makes the safe call yield null rather than true, so it falls into the
            // else branch, where toString gives "null" and still maps to 1. For example, "oval"
            // gives 3.
            true -> 1
            else -> {
                when(defaultData.theme?.loginSignupScreen?.login_screen_social_icons_shape.toString()) {
                    "circle" -> 1
                    "square" -> 2
                    "oval" -> 3
                    "rectangle" -> 4
                    else -> 1
                }
            }
        }
        // Only a stack status of exactly 1 stacks the icons; null or any other number lays them
        // out side by side.
        val socialLoginStacked = when(defaultData.theme?.loginSignupScreen?.login_screen_social_icons_stack_status) {
            1 -> true
            else -> false
        }


        // These defaults apply when general_settings is absent: only email login is shown.
        var googleVisibility = false
        var facebookVisibility = false
        var emailVisibility = true
        var socialVisibility = false
        var emailAndSocialVisibility = false

        if(defaultData.theme?.app_settings?.general_settings!=null) {
             googleVisibility = when (defaultData.theme?.app_settings?.general_settings!!.social_login_google_allowed_bool) {
                 1 -> true
                 else -> false
             }

            // Each provider shows only when its flag is exactly 1.
            facebookVisibility = defaultData.theme?.app_settings?.general_settings!!.social_login_fb_allowed_bool == 1

            // When no layout is set, email login is shown whatever enable_login_with_email says.
            emailVisibility = if(defaultData.theme?.loginSignupScreen?.login_screen_layout.isNullOrEmpty()) {
                true
            }else{
                defaultData.theme?.app_settings?.general_settings!!.enable_login_with_email == 1
            }

            // Hidden only when both provider flags are exactly 0. For example, fb=1 and google=0
            // gives true.
            socialVisibility = !((defaultData.theme?.app_settings?.general_settings!!.social_login_fb_allowed_bool == 0) && (defaultData.theme?.app_settings?.general_settings!!.social_login_google_allowed_bool == 0))

            emailAndSocialVisibility = emailVisibility && socialVisibility
        }

        // The listener is set before the theme and build, so the view's callbacks reach this
        // fragment.
        binding.amsLoginView.setListener(this)
        // Every field of the state has to be set before build() below, which reads it.
        binding.amsLoginView.theme = LoginUiState().apply {

            closeAction = {}
            backgroundUri = bgImage
            andText = getString(R.string.and)
            appLogoUri = appImage

            defaultData.theme?.loginSignupScreen?.login_screen_button_color_object?.app_data?.let {
                // The whole colour data goes to the button background, while only the first text
                // colour is used below.
                signInButtonBackgroundColor = AppConfigHolder.colorDataOf(it)
            }
            defaultData.theme?.loginSignupScreen?.login_screen_button_text_color_object?.app_data?.let {
                signInButtonTextColor = AppConfigHolder.colorDataOf(it).colors?.firstOrNull()
            }

            buttonTextInContinueScreen = getString(R.string.continue_)
            textFieldHint = getString(R.string.email)
            forgotPasswordText = getString(R.string._forgot_password)
            facebookLoginVisibility = facebookVisibility
            googleLoginVisibility = googleVisibility
            // The "other options" divider shows only when email and social login are both visible.
            signInButtonVisibility = emailVisibility
            otherOptionsVisibility = emailAndSocialVisibility
            socialLoginVisibility = socialVisibility
            // The background image is used only when no login layout is configured.
            imageBackgroundRequired = defaultData.theme?.loginSignupScreen?.login_screen_layout.isNullOrEmpty()
            // The terms-of-use link shows only when a terms page URL is set.
            termsOfUseVisibility = !defaultData.theme?.app_settings?.general_settings?.website_terms_conditions_page_url.isNullOrEmpty()
            buttonPosition = signInbuttonPosition
            newPasswordFieldHint = getString(R.string.password)

            // The first colour of these lists is read but not applied
            defaultData.theme?.loginSignupScreen?.opacity_color_object?.app_data?.let {
                val colors = AppConfigHolder.colorDataOf(it).colors
                if (!colors.isNullOrEmpty()) {
                    colors.first()
                }
            }

            passwordFieldHint = getString(R.string.password)

            defaultData.theme?.loginSignupScreen?.login_screen_primary_color_object?.app_data?.let {
                val colors = AppConfigHolder.colorDataOf(it).colors
                if (!colors.isNullOrEmpty()) {
                    colors.first()
                }
            }
            defaultData.theme?.loginSignupScreen?.login_screen_primary_text_color_object?.app_data?.let {
                // The text colours are read with buttonColorDataOf, while the background colours
                // use colorDataOf.
                val colors = AppConfigHolder.buttonColorDataOf(it).colors
                if (!colors.isNullOrEmpty()) {
                    primaryTextColor = colors.first()
                }
            }

            privacyPolicyText = getString(R.string.privacy)

            defaultData.theme?.loginSignupScreen?.login_screen_secondary_color_object?.app_data?.let {
                val colors = AppConfigHolder.colorDataOf(it).colors
                if (!colors.isNullOrEmpty()) {
                    colors.first()
                }
            }
            defaultData.theme?.loginSignupScreen?.login_screen_secondary_text_color_object?.app_data?.let {
                val colors = AppConfigHolder.buttonColorDataOf(it).colors
                if (!colors.isNullOrEmpty()) {
                    secondaryTextColor = colors.first()
                }
            }

            // Guest browsing is shown when the flag is missing or equal to 1, the same rule the
            // back-press handler uses.
            guestLoginVisibility = defaultData.theme?.app_settings?.general_settings?.guest_browsing_allowed_bool
                .let { it == null || it == 1 }
            socialButtonAlignment = socialLoginAlignment
            socialLoginOptionsArangementStacked = socialLoginStacked

            termsOfUseText = getString(R.string.terms_condition)

            defaultData.theme?.loginSignupScreen?.login_signup_screen_text_color_object?.app_data?.let {
                val colors = AppConfigHolder.colorDataOf(it).colors
                if (!colors.isNullOrEmpty()) {
                    colors.first()
                }
            }
            defaultData.theme?.loginSignupScreen?.login_signup_screen_text_font_size

            byCreatingText = getString(R.string.byCreating)
            defaultData.theme?.loginSignupScreen?.login_signup_screen_text

            textFieldError = getString(R.string._email_empty)
            textFieldInvalid = getString(R.string.valid_email)
            passwordFieldError = getString(R.string.empty_password)
            // These assignments overwrite the hints set earlier in the block, so the later values
            // are the ones the view gets.
            newPasswordFieldHint = getString(R.string.new_password)
            passwordFieldHint = getString(R.string.password)

            if(imageBackgroundRequired) {
                defaultData.theme?.loginSignupScreen?.login_signup_screen_text_font_family
            }
        }

        // Builds the login view from the state assigned above.
        binding.amsLoginView.build()

        var isGoogleLoginAllowed = defaultData.theme?.app_settings?.general_settings?.social_login_google_allowed_bool

        // The SDK is initialized before any Facebook login object is created below.
        FacebookSdk.sdkInitialize(requireActivity())
        callbackManager = CallbackManagerImpl()

        if (requireActivity() is BaseActivity) {
            // The LoginManager and its callback are stored on the host activity; loginWithFacebook
            // later reads activity.fragmentHelper from there.
            if(isAdded) {
                val activity = requireActivity() as BaseActivity

                activity.fragmentHelper = LoginManager.getInstance()

                activity.activityResultHandler = CallbackManagerImpl()

                // The activity's own handler is registered with FacebookLoginCallback, separate
                // from this fragment's callbackManager.
                activity.fragmentHelper!!.registerCallback(activity.activityResultHandler, FacebookLoginCallback(activity))
            }
        }
        (viewModel as LoginViewModel).loginResult.observe(viewLifecycleOwner, LoginObserver(this))

        (viewModel as LoginViewModel).registerResult.observe(
            viewLifecycleOwner,
            LoginResultObserver(this)
        )
        (viewModel as LoginViewModel).verifyUserResult.observe(
            viewLifecycleOwner,
            LoginVerifyObserver(this)
        )

        (viewModel as LoginViewModel).authCookiesResult.observe(
            viewLifecycleOwner,
            LoginStateObserver(this)
        )

        (viewModel as LoginViewModel).userProfileResult.observe(
            viewLifecycleOwner,
            ApiResultObserver(this)
        )
        // Each result stream gets its own observer built around this fragment, all tied to the
        // view lifecycle.
        this.flagsViewModel.isError.observe(viewLifecycleOwner, FlagChangeObserver(this))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result goes to the Facebook callback manager first, before the fragment's own
        // handling.
        if (callbackManager != null) {
            callbackManager!!.onActivityResult(requestCode, resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // The result of the Google sign-in started by loginWithGoogle. A failed sign-in throws
            // ApiException from getResult, and it is logged with its status code.
            102 -> {
                val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                try {
                    val account = task.getResult(ApiException::class.java)
                    binding.progressBar.visibility = View.VISIBLE
                        // Google accounts log in with an empty password, login_type "2" and the ID
                        // token and account id; null fields are sent as empty strings.
                        viewModel.login(
                            defaultData.api_version_info?.api_ams_wc_login?.apiUrl!!,
                        params = HashMap<String, String>().apply {
                            put("username", account.email ?: "")
                            put("password", "")
                            put("login_type", "2")
                            put("social_access_token", account.idToken ?: "")
                            put("social_id", account.id ?: "")
                        })
                } catch (e: ApiException) {
                    e.printStackTrace()
                    Logger.log(LoginFragment::class.java.name,
                        "signInResult:failed code=" + e.statusCode)
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Registered with the fragment as lifecycle owner, so the callback applies only while the
        // fragment is started.
        super.onCreate(savedInstanceState)
        (activity as? ComponentActivity)?.onBackPressedDispatcher?.addCallback(this, object :
            OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                try {
                    val isGuestAllowed = defaultData.theme?.app_settings?.general_settings?.guest_browsing_allowed_bool
                    // Inside HomeActivity, when guest browsing is allowed (flag missing or 1),
                    // back returns to the previous fragment; otherwise the whole task is closed.
                    // If defaultData is not yet set, the exception is printed and nothing happens.
                    if ((requireActivity() is HomeActivity) && ((isGuestAllowed ?: 1) == 1)) {
                        (requireActivity() as HomeActivity).notifyFragmentChange(this@LoginFragment)
                    } else {
                        requireActivity().finishAffinity()
                    }
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
        })
    }

    override fun onPause() {
        super.onPause()
        // Restores the bottom bar that onViewCreated hid.
        if(requireActivity() is HomeActivity){
            (requireActivity() as HomeActivity).updateBottomBarVisibility()
        }
    }

    override fun registerUser(email: String, password: String) {
        // The keyboard is hidden first, but only when both the view and the activity exist.
        view?.let { currentView ->
            activity?.let {
                (it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .hideSoftInputFromWindow(currentView.windowToken, 0)
            }
        }
        // Accepts passwords of at least 8 characters with no whitespace. For example, "abcdefgh"
        // passes, while "abc defgh" and "abcdefg" fail and show a toast instead.
        val pattern =
            Pattern.compile("^(?=\\S+$).{8,}$")
        val matcher = pattern.matcher(password)
        if (matcher.matches()) {
            binding.progressBar.visibility = View.VISIBLE
            (viewModel as LoginViewModel).registerUser(
                email,
                password,
                defaultData.api_version_info?.api_ams_wc_register?.apiUrl!!
            )
        } else {
            ToastUtils.create(
                requireContext(), resources.getString(R.string.password_eight_character)
            ).show()
        }
    }

    override fun getApp(): Application {
        // Needs the fragment to be attached to an activity.
        return requireActivity().application
    }

    fun fetchUserAuthCookies() {
        (viewModel as LoginViewModel).getAuthCookies(
            defaultData.api_version_info?.api_ams_wc_get_user_auth_cookies?.apiUrl!!,
            "${loginData.token_type} ${loginData.access_token}")
    }

    override fun verifyEmail(email: String) {
        view?.let { currentView ->
            activity?.let {
                (it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .hideSoftInputFromWindow(currentView.windowToken, 0)
            }
        }
        // The progress bar is shown before the password-reset verify call; the result comes back
        // through the verifyUserResult observer.
        binding.progressBar.visibility = View.VISIBLE
        ((viewModel as LoginViewModel)).verifyUserForPasswordReset(defaultData.api_version_info?.api_ams_wc_verify_user?.apiUrl!!,email)
    }


    override fun loginWithFacebook() {
        // Expects the host to be a BaseActivity whose fragmentHelper was set in onViewCreated. If
        // fragmentHelper is null, the safe call means nothing happens.
        if (isAdded) {
            val activity = requireActivity() as BaseActivity
            activity.fragmentHelper?.logInWithReadPermissions(
                activity,
                mutableListOf("email", "public_profile")
            )
        }
    }

    /**
     * Starts Google sign-in (this was missing: nothing launched request 102, whose result
     * onActivityResult reads). The ID token is asked for with the web client id the build's
     * google-services resources hold, when present.
     */
    override fun loginWithGoogle() {
        // Email is always requested, but the ID token only when the resource exists; without it,
        // account.idToken is null and an empty token is sent.
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail()
        val webClientId = resources.getIdentifier("default_web_client_id", "string", requireContext().packageName)
        if (webClientId != 0) options.requestIdToken(getString(webClientId))
        // Request code 102 must match the branch in onActivityResult that reads the result.
        startActivityForResult(GoogleSignIn.getClient(requireActivity(), options.build()).signInIntent, 102)
    }

    override fun loginWithFacebook(login: FacebookLogin) {
        try {
            binding.progressBar.visibility = View.VISIBLE
            // Facebook logins send an empty password, login_type "1" and the token and id from the
            // FacebookLogin; null fields become empty strings.
            viewModel.login(
                defaultData.api_version_info?.api_ams_wc_login?.apiUrl!!,
                params = HashMap<String, String>().apply {
                    put("username", login.email ?: "")
                    put("password", "")
                    put("login_type", "1")
                    put("social_access_token", login.token ?: "")
                    put("social_id", login.id ?: "")
                })
        } catch (e: ApiException) {
            e.printStackTrace()
            Logger.log(LoginFragment::class.java.name,
                "signInResult:failed code=" + e.statusCode)
        }
    }

    /**
     * The login view's dismiss callback has no effect here.
     */
    override fun onDismiss() {
    }

    override fun openNextScreen() {
        view?.let { currentView ->
            activity?.let {
                (it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .hideSoftInputFromWindow(currentView.windowToken, 0)
            }
        }
        val forgotPasswordFragment = ForgotPasswordFragment()
        // Inside HomeActivity the forgot-password screen goes through showFragment. Elsewhere it
        // is added over R.id.container on the back stack, so Back returns to this login screen.
        if (requireActivity() is HomeActivity) {
            showFragment(forgotPasswordFragment)
        } else {
            requireActivity().supportFragmentManager.beginTransaction()
                .add(R.id.container, forgotPasswordFragment)
                .addToBackStack(null)
                .commit()
        }
    }

    override fun loginWithEmail(email: String, password: String) {
        view?.let { currentView ->
            activity?.let {
                (it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .hideSoftInputFromWindow(currentView.windowToken, 0)
            }
        }
        // Email login sends login_type "0" with empty social fields; the response arrives through
        // the loginResult observer.
        binding.progressBar.visibility = View.VISIBLE
        ((viewModel as LoginViewModel)).login(
            defaultData.api_version_info?.api_ams_wc_login?.apiUrl!!,
            params = HashMap<String, String>().apply {
                put("username", email)
                put("password", password)
                put("login_type", "0")
                put("social_access_token", "")
                put("social_id", "")
            })
    }
}
