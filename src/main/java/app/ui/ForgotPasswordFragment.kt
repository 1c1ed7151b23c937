/*
 * Shows a Compose password-reset screen inside a fragment and sends the entered email to a reset
 * endpoint. onViewCreated loads DefaultData, makes this fragment the view's listener, observes the
 * view model's result through ForgotPasswordObserver, and builds a ForgotPasswordFormState from
 * strings, background URL, layout and theme colors for ForgotPasswordComposeContent. When the view
 * calls sendResetLink, the keyboard is hidden, the progress bar is shown and the view model's
 * forgotPass runs with the URL taken from defaultData. Back navigation from goBack or the system
 * back press goes through HomeActivity.notifyFragmentChange when hosted there, and otherwise pops
 * the back stack.
 */
package app.ui

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.lib.kotlin.ViewUtils
import app.repository.ForgotPasswordRepository
import app.ui2.BaseFragment
import app.viewmodel.ForgotPasswordViewModel
import app.databinding.ForgotPasswordBinding
import app.network.NetworkUtils
import app.network.ApiInterface
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData
import com.obdaria.moviesmafia.ui.activities.HomeActivity
import app.forgotpassword.ForgotPasswordComposeContent
import app.forgotpassword.ForgotPasswordFormState
import app.forgotpassword.ForgotPasswordListener
import app.config.AppConfigHolder
import kotlinx.coroutines.launch

class ForgotPasswordFragment : BaseFragment<ForgotPasswordViewModel, ForgotPasswordBinding, ForgotPasswordRepository>(),
    ForgotPasswordListener {

    /**
     * Assigned in onViewCreated before the listener is registered, so sendResetLink can only read
     * it after it is set.
     */
    lateinit var defaultData: DefaultData

    /**
     * Called from the Compose view through ForgotPasswordListener; it takes the same path as the
     * back-press callback in onCreate but does not catch exceptions.
     */
    override fun goBack() {
        if (requireActivity() is HomeActivity) {
            (requireActivity() as HomeActivity).notifyFragmentChange(this)
        } else {
            requireActivity().supportFragmentManager.popBackStack()
        }
    }

    override fun getApp(): Application {
        return requireActivity().application
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ForgotPasswordBinding {
        // Inflates the layout that hosts the Compose view; bind then exposes
        // binding.forgotPasswordView and binding.progressBar.
        val view = inflater.inflate(R.layout.fragment_forgot_password_compose, container, false)
        return ForgotPasswordBinding.bind(view)
    }

    override fun createRepository(): ForgotPasswordRepository {
        // deferredTasks comes from BaseFragment; the returned API is cast to ApiInterface before
        // the repository receives it.
        val api = NetworkUtils.createDefaultApi(deferredTasks) as ApiInterface
        return ForgotPasswordRepository(api)
    }

    override fun getViewModelClass(): Class<ForgotPasswordViewModel> {
        return ForgotPasswordViewModel::class.java
    }

    override fun sendResetLink(email: String) {

        view?.let {
            activity?.let { act ->
                val imm = act.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // Uses the root view's window token, so hiding the keyboard is skipped when the
                // fragment has no view or no activity.
                imm.hideSoftInputFromWindow(it.windowToken, InputMethodManager.RESULT_UNCHANGED_SHOWN)
            }
        }
        binding.progressBar.visibility = View.VISIBLE

        // A null anywhere along this chain makes !! throw NullPointerException here, before any
        // coroutine is launched.
        val apiUrl = defaultData.api_version_info?.api_ams_wc_post_send_password_reset_link?.apiUrl!!
        // Runs inside viewModelScope, so the request is cancelled when the view model is cleared
        // rather than when this view goes away.
        viewModel.viewModelScope.launch {
            viewModel.forgotPass(apiUrl, email)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with the fragment as lifecycle owner, so the callback is active only while
        // the fragment is at least started and is removed when it is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // requireActivity throws IllegalStateException once the fragment is detached; the
                // catch prints it and the back press stays consumed.
                try {
                    if (requireActivity() is HomeActivity) {
                        (requireActivity() as HomeActivity).notifyFragmentChange(this@ForgotPasswordFragment)
                    } else {
                        requireActivity().supportFragmentManager.popBackStack()
                    }
                }catch (e: Exception){
                    e.printStackTrace()
                }
            }
        })
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Ensures ApiData.instance exists before getDefaultData is called.
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        defaultData = ApiData.getDefaultData(requireContext())
        binding.forgotPasswordView.setListener(this)

        // Bound to viewLifecycleOwner, so the observer is dropped with the view and is not
        // duplicated when the view is recreated.
        viewModel.forgotPasswordResult.observe(viewLifecycleOwner, ForgotPasswordObserver(this))

        // Background image URL built from the AWS path segments
        val backgroundUrl =
            "${defaultData.aws_url}/${defaultData.user_id}/${defaultData.app_id}/${defaultData.aws_directory?.loginRegister?.loginBackground?.background}${defaultData.theme?.loginSignupScreen?.login_screen_bg_image}"
        // Example: aws_url "cdn", user_id 5, app_id 9, directory "bg/" and image "a.png" give
        // "cdn/5/9/bg/a.png"; no slash is added before the image name, and a null segment is
        // inserted as the text "null".
        ViewUtils.applyBackgroundUrl(this, backgroundUrl)

        // The fallback applies only to null; an empty string is passed through as the layout type.
        val layout = defaultData.theme?.loginSignupScreen?.login_screen_layout ?: "center"
        if (!defaultData.theme?.loginSignupScreen?.login_screen_layout.isNullOrEmpty()) {
            when (defaultData.theme?.loginSignupScreen?.login_screen_layout) {
                "bottom", "center", "up", "down" -> Unit
            }
        }

        // Build Compose UI state from ApiData and XML strings
        val uiState = ForgotPasswordFormState().apply {
            getString(R.string.email)
            titleHeading = getString(R.string._forgot_password)
            descriptionText = getString(R.string.resetPassInfo)
            buttonLabel = getString(R.string.continue_)
            this.backgroundUrl = backgroundUrl
            getString(R.string.email_empty)
            getString(R.string.valid_email)
            layoutType = layout
            // Each color slot is set only when its config object exists and its color list has
            // items, taking the first entry; otherwise the form state's own default stays. The two
            // text colors read buttonColorDataOf, the rest colorDataOf.
            defaultData.theme?.loginSignupScreen?.let { ls ->
                ls.login_screen_button_text_color_object?.let { AppConfigHolder.colorDataOf(it.app_data).colors?.let { list -> if (ViewUtils.hasItems(list)) buttonTextColors = list.first() } }
                // The button color object is read twice: the whole config goes to
                // buttonColorConfig, and its first color goes to buttonColors on the next line.
                ls.login_screen_button_color_object?.let { buttonColorConfig = AppConfigHolder.colorDataOf(it.app_data) }
                ls.login_screen_button_color_object?.let { AppConfigHolder.colorDataOf(it.app_data).colors?.let { list -> if (ViewUtils.hasItems(list)) buttonColors = list.first() } }
                ls.login_screen_secondary_text_color_object?.let { AppConfigHolder.buttonColorDataOf(it.app_data).colors?.let { list -> if (ViewUtils.hasItems(list)) secondaryTextColors = list.first() } }
                ls.login_screen_primary_text_color_object?.let { AppConfigHolder.buttonColorDataOf(it.app_data).colors?.let { list -> if (ViewUtils.hasItems(list)) primaryTextColors = list.first() } }
                ls.opacity_color_object?.let { AppConfigHolder.colorDataOf(it.app_data).colors?.let { list -> if (ViewUtils.hasItems(list)) opacityColors = list.first() } }
                ls.login_signup_screen_text_color_object?.let { AppConfigHolder.colorDataOf(it.app_data).colors?.let { list -> if (ViewUtils.hasItems(list)) signupTextColors = list.first() } }
                ls.login_screen_secondary_color_object?.let { AppConfigHolder.colorDataOf(it.app_data).colors?.let { list -> if (ViewUtils.hasItems(list)) secondaryColors = list.first() } }
                ls.login_screen_primary_color_object?.let { AppConfigHolder.colorDataOf(it.app_data).colors?.let { list -> if (ViewUtils.hasItems(list)) primaryColors = list.first() } }
            }
        }

        val forgotPasswordView = binding.forgotPasswordView
        // setContent is skipped when composeView is null, leaving the screen without Compose
        // content.
        forgotPasswordView.composeView?.setContent {
            ForgotPasswordComposeContent(forgotPasswordView, uiState)
        }
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}
