/*
 * Shows a consent form before the app continues, and acts as the consent view's listener so the
 * view can reach the app, close it, or move on. When the view is created, it loads the cached
 * default data and builds a ConsentConfig for the view. With no layout name it uses a fixed
 * "center" layout coloured from the login screen theme; otherwise every text, colour and alpha
 * comes from the consent form data. On acceptance, navigateNext records consent in shared
 * preferences and then opens the login screen or the main layout.
 */
package app.ui

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.content.edit
import app.consent.ConsentConfig
import app.consent.ConsentListener
import app.databinding.ConsentBinding
import app.network.NetworkUtils
import app.repository.SplashRepository
import app.ui2.BaseFragment
import app.ui2.BaseRepository
import app.viewmodel.SplashViewModel
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData
import com.obdaria.moviesmafia.ui.activities.MainActivity

class ConsentFragment : BaseFragment<SplashViewModel, ConsentBinding, BaseRepository>(),
    ConsentListener {

    override fun getApp(): Application {
        return requireActivity().application
    }

    override fun finishApp() {
        requireActivity().finishAffinity()
    }
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ConsentBinding {
        return ConsentBinding.inflate(inflater, container, false)
    }

    override fun createRepository(): BaseRepository {
        // The API client is built with the base class's deferredTasks and wrapped in a
        // SplashRepository, which is returned as the base repository type.
        val api = NetworkUtils.createDefaultApi(deferredTasks)
        return SplashRepository(api)
    }

    override fun getViewModelClass(): Class<SplashViewModel> {
        return SplashViewModel::class.java
    }

    /**
     * Set in onViewCreated before the view gets this fragment as its listener, so navigateNext can
     * read it; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var defaultData: DefaultData
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tied to this fragment's lifecycle and enabled from the start, so Back closes the whole
        // task instead of popping back to an earlier screen.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                try {
                    requireActivity().finishAffinity()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The image group belongs to MainActivity, so it is hidden only when that activity hosts
        // this fragment.
        if(requireActivity() is MainActivity){
            (activity as MainActivity).mImagesGroup.visibility = View.GONE
        }
        // Creates the shared ApiData holder if it does not exist yet, so the getDefaultData call
        // below has an instance to use.
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        defaultData = ApiData.getDefaultData(requireContext())
        val layout = defaultData.theme?.subscription_add_ons?.consent_form_feature?.data?.consent_form_layout
        // The listener is attached only after defaultData has been assigned, so callbacks such as
        // navigateNext always find it set.
        binding.consentView.setConsentListener(this)
        // An empty layout name counts as missing, so both null and "" take this fixed-layout path.
        if(layout.isNullOrEmpty()){
            val config = ConsentConfig()
            val backgroundImage = defaultData.theme?.subscription_add_ons?.consent_form_feature?.data?.consent_form_bg_image
            if (!backgroundImage.isNullOrEmpty()) {
                // The path is joined as aws_url/user_id/app_id/directory and the file name follows
                // the directory with no slash; for example "base", 5, 9, "consent/" and "bg.png"
                // give "base/5/9/consent/bg.png".
                config.backgroundImage = "${defaultData.aws_url}/${defaultData.user_id}/${defaultData.app_id}/${defaultData.aws_directory?.consent?.background}$backgroundImage"
            }
            val description = defaultData.theme?.subscription_add_ons?.consent_form_feature?.data?.form_description
            val title = defaultData.theme?.subscription_add_ons?.consent_form_feature?.data?.form_title
            // Overwritten below by the login screen button colour
            defaultData.theme?.subscription_add_ons?.consent_form_feature?.data?.consent_form_button_colour_object?.let {
                config.buttonColor = it.app_data?.colors?.get(0)?.hex ?: "#ffffff"
            }
            // The button colours here come from the login screen theme, not from the consent form
            // data.
            config.buttonTextColor = defaultData.theme?.loginSignupScreen?.login_screen_button_text_color ?: "#ffffff"
            config.buttonColor = defaultData.theme?.loginSignupScreen?.login_screen_button_color ?: "#000000"
            val loginSignupScreen = defaultData.theme?.loginSignupScreen
            // The plain text colour is used only when the colour object has no app_data; otherwise
            // the first colour's hex is used, and that hex may be null.
            val textColor = if (loginSignupScreen?.login_signup_screen_text_color_object?.app_data == null) {
                loginSignupScreen?.login_signup_screen_text_color ?: "#000000"
            } else {
                loginSignupScreen?.login_signup_screen_text_color_object?.app_data?.colors?.get(0)?.hex
            }
            config.layout = "center"
            config.title = title ?: ""
            config.description = description ?: ""
            config.acceptButtonText = defaultData.theme?.subscription_add_ons?.consent_form_feature?.data?.consent_form_accept_button_text ?: "Accept"
            // Covers the case where an accept text is given but is blank, because the elvis
            // operator above only replaces null.
            if (config.acceptButtonText.isEmpty()) {
                config.acceptButtonText = "Accept"
            }
            config.closeButtonText = "Close"
            // A null textColor from the colour object branch becomes "" here, and the same value
            // is used for both primary and secondary text.
            config.primaryTextColor = textColor ?: ""
            config.primaryTextAlpha = 1f
            config.secondaryTextColor = textColor ?: ""
            config.secondaryTextAlpha = 1f
            binding.consentView.setConfig(config)
        }else {
            val config = ConsentConfig()
            val backgroundImage = defaultData.theme?.subscription_add_ons?.consent_form_feature?.data?.consent_form_bg_image
            if (!backgroundImage.isNullOrEmpty()) {
                config.backgroundImage = "${defaultData.aws_url}/${defaultData.user_id}/${defaultData.app_id}/${defaultData.aws_directory?.consent?.background}$backgroundImage"
            }
            val description = defaultData.theme?.subscription_add_ons?.consent_form_feature?.data?.form_description
            val title = defaultData.theme?.subscription_add_ons?.consent_form_feature?.data?.form_title
            // Any non-empty layout name is passed to the view unchanged; this branch reads all
            // styling from the consent form data, not from the login screen.
            config.layout = layout
            config.title = title ?: ""
            config.description = description ?: ""
            config.acceptButtonText = defaultData.theme?.subscription_add_ons?.consent_form_feature?.data?.consent_form_accept_button_text ?: "Accept"
            config.closeButtonText = defaultData.theme?.subscription_add_ons?.consent_form_feature?.data?.consent_form_close_button_text ?: "Close"
            config.primaryTextColor = defaultData.theme?.subscription_add_ons?.consent_form_feature?.data?.consent_form_primary_text_colour_object?.app_data?.colors?.get(0)?.hex ?: "#000000"
            // Each alpha falls back to 1f, fully opaque, when the matching colour object or its
            // first colour is missing.
            config.primaryTextAlpha = defaultData.theme?.subscription_add_ons?.consent_form_feature?.data?.consent_form_primary_text_colour_object?.app_data?.colors?.get(0)?.alpha ?: 1f
            config.secondaryTextColor = defaultData.theme?.subscription_add_ons?.consent_form_feature?.data?.consent_form_secondary_text_colour_object?.app_data?.colors?.get(0)?.hex ?: "#000000"
            config.secondaryTextAlpha = defaultData.theme?.subscription_add_ons?.consent_form_feature?.data?.consent_form_secondary_text_colour_object?.app_data?.colors?.get(0)?.alpha ?: 1f
            config.buttonColor = defaultData.theme?.subscription_add_ons?.consent_form_feature?.data?.consent_form_button_colour_object?.app_data?.colors?.get(0)?.hex ?: "#000000"
            config.buttonAlpha = defaultData.theme?.subscription_add_ons?.consent_form_feature?.data?.consent_form_button_colour_object?.app_data?.colors?.get(0)?.alpha ?: 1f
            config.buttonTextColor = defaultData.theme?.subscription_add_ons?.consent_form_feature?.data?.consent_form_button_text_colour_object?.app_data?.colors?.get(0)?.hex ?: "#ffffff"
            config.buttonTextAlpha = defaultData.theme?.subscription_add_ons?.consent_form_feature?.data?.consent_form_button_text_colour_object?.app_data?.colors?.get(0)?.alpha ?: 1f
            binding.consentView.setConfig(config)
        }
    }

    override fun navigateNext() {
        // The consent flag is saved before any routing, so it is stored whichever screen comes
        // next.
        requireContext().getSharedPreferences(
            "CMS_SHARED_PREFERENCES",
            Context.MODE_PRIVATE
        ).edit { putBoolean("consentData", true) }
        // Login is considered only when login is the first screen or guest browsing is off. For
        // example, is_login_first_screen 0 with guest_browsing_allowed_bool 1 skips straight to
        // the delayed main layout.
        if (defaultData.theme?.app_settings?.general_settings?.is_login_first_screen == 1 || defaultData.theme?.app_settings?.general_settings?.guest_browsing_allowed_bool == 0) {
            // If general_settings is missing, the disable_login_signup_module check yields null,
            // which leaves login enabled.
            if (!requireContext().getSharedPreferences(
                    "CMS_SHARED_PREFERENCES",
                    Context.MODE_PRIVATE
                )
                    .getBoolean(
                        "isLoggedIn",
                        false
                    ) && defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module?.let { it == 1 } != true && defaultData.store_authorization != 0
            ) {
                // Reached only when the user is not logged in, the login module is not disabled,
                // and store_authorization is not 0; a null store_authorization also passes this
                // test. The login fragment replaces the container and is added to the back stack.
                val fragment = LoginFragment()
                requireActivity().supportFragmentManager.beginTransaction()
                    .replace(R.id.container, fragment)
                    .addToBackStack(null)
                    .commit()
            } else {
                // Waits 1000 ms on the main thread before moving to the main layout. The same step
                // is used when the user is already logged in and when login is disabled.
                Handler(Looper.getMainLooper()).postDelayed({
                    navigateToNext(NavigationData(view = R.layout.activity_main))
                }, 1000)
            }
        } else {
            Handler(Looper.getMainLooper()).postDelayed({
                navigateToNext(NavigationData(view = R.layout.activity_main))
            }, 1000)
        }

    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
