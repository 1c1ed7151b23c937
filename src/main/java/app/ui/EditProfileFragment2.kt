/*
 * Screen fragment that pre-fills first name, last name and email from its arguments and reacts to
 * the result of a profile edit. createBinding inflates the layout and verifies its required views,
 * while createRepository builds an ApiRepositoryTwo over the default API. onViewCreated loads
 * stored default and login data, wires the title bar and save button, then observes
 * viewModel.editProfileResult. On success it saves the new profile, sets the shared profileUpdated
 * flag and notifies HomeActivity; on error it shows a toast.
 */
package app.ui

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import app.databinding.FragmentEditProfileBinding
import app.listeners.ReviewsClickListener
import app.network.ApiInterface
import app.network.Resource
import app.repository.ApiRepositoryTwo
import app.network.NetworkUtils
import com.obvomex.baselibrary.titlebar.AMSTitleBar.TitleBarListener
import app.ui2.BaseFragment
import app.utils.ToastUtils
import app.viewmodel.FlagsViewModel
import app.viewmodel.ProfileViewModel
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData
import com.obdaria.moviesmafia.network.models.login.LoginData
import com.obdaria.moviesmafia.ui.activities.HomeActivity

/**
 * Edit profile fragment for updating user profile information.
 */
class EditProfileFragment2 : BaseFragment<ProfileViewModel, FragmentEditProfileBinding, ApiRepositoryTwo>(),
    TitleBarListener {
    
    companion object {
        const val defaultFlag: Int = 0b0
    }
    
    /**
     * Read from ApiData storage in onViewCreated; null before that runs.
     */
    var defaultData: DefaultData? = null
    var loginData: LoginData? = null
    /**
     * Scoped to the host activity, so every fragment of that activity using FlagsViewModel sees
     * the profileUpdated value set below.
     */
    private val flagsViewModel: FlagsViewModel by activityViewModels()
    
    fun onDismissed() {}
    
    override fun onSearchTextChanged(textValue: String) {}
    
    /**
     * Resolved from the host activity, so it throws IllegalStateException if called while the
     * fragment is not attached.
     */
    override fun getApp(): Application {
        return requireActivity().application
    }
    
    /**
     * Inflates without attaching to the container and checks the required views one by one,
     * returning the generated binding only when all are found; otherwise it throws
     * NullPointerException naming the first missing view.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentEditProfileBinding {
        val root = inflater.inflate(R.layout.fragment_edit_profile, container, false)
        // Id of the first required view that could not be found
        var missingId = R.id.ams_title_bar
        val titleBar = root.findViewById<AMSTitleBar>(R.id.ams_title_bar)
        if (titleBar != null) {
            // Each successful lookup moves missingId on to the next view, so a failed lookup
            // leaves that view's id; e.g. if et_email is absent the message names et_email, not
            // btn_save.
            missingId = R.id.btn_save
            val saveButton = root.findViewById<AppCompatButton>(R.id.btn_save)
            if (saveButton != null) {
                missingId = R.id.et_email
                val emailEditText = root.findViewById<TextInputEditText>(R.id.et_email)
                if (emailEditText != null) {
                    missingId = R.id.et_first_name
                    val firstNameEditText = root.findViewById<TextInputEditText>(R.id.et_first_name)
                    if (firstNameEditText != null) {
                        missingId = R.id.et_last_name
                        val lastNameEditText = root.findViewById<TextInputEditText>(R.id.et_last_name)
                        if (lastNameEditText != null) {
                            missingId = R.id.progress_bar
                            val progressBar = root.findViewById<ProgressBar>(R.id.progress_bar)
                            if (progressBar != null) {
                                missingId = R.id.til_email_name
                                // til_email_name is checked only for presence; the found view is
                                // not kept.
                                if (root.findViewById<TextInputLayout>(R.id.til_email_name) != null) {
                                    missingId = R.id.til_first_name
                                    val firstNameTextLayout = root.findViewById<TextInputLayout>(R.id.til_first_name)
                                    if (firstNameTextLayout != null) {
                                        missingId = R.id.til_last_name
                                        val lastNameTextLayout = root.findViewById<TextInputLayout>(R.id.til_last_name)
                                        if (lastNameTextLayout != null) {
                                            // All required views are present, so the generated bind finds them too.
                                            return FragmentEditProfileBinding.bind(root)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the package:type/name form, so the exception message identifies
        // the missing view.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
    
    /**
     * Hands the base class's deferredTasks to NetworkUtils and casts what it returns to
     * ApiInterface.
     */
    override fun createRepository(): ApiRepositoryTwo {
        return ApiRepositoryTwo(NetworkUtils.createDefaultApi(deferredTasks) as ApiInterface)
    }
    
    override fun getViewModelClass(): Class<ProfileViewModel> {
        return ProfileViewModel::class.java
    }
    
    /**
     * Passes both the button type and this fragment to handleLeftButtonClick.
     */
    override fun onLeftButtonClick(type: AMSTitleBar.LeftButton) {
        handleLeftButtonClick(type, this)
    }
    
    fun onStatusChanged() {}
    
    override fun onRightButtonClick(type: AMSTitleBar.RightButton) {}
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Missing arguments or keys fall back to empty strings, so the fields start blank instead
        // of showing null.
        val firstName = arguments?.getString("first_name") ?: ""
        val lastName = arguments?.getString("last_name") ?: ""
        val email = arguments?.getString("email", "") ?: ""
        
        // An ApiData instance is created if absent before each stored-data read; both reads use
        // the current context.
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        defaultData = ApiData.getDefaultData(requireContext())
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        loginData = ApiData.getLoginData(requireContext())
        
        with(binding) {
            amsTitleBar.setTitleBarHeading(getString(R.string.my_profle))
            // The fragment receives title-bar clicks; only the left back button acts, through
            // handleLeftButtonClick.
            amsTitleBar.setTitleBarListener(this@EditProfileFragment2)
            amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
            
            // A click is handled by ReviewsClickListener, built with this fragment and the code 2.
            btnSave.setOnClickListener(
                ReviewsClickListener(this@EditProfileFragment2, 2)
            )
            
            etFirstName.setText(firstName)
            etLastName.setText(lastName)
            etEmail.setText(email)
        }
        
        // Tied to viewLifecycleOwner, so the observer is removed when the view is destroyed and a
        // recreated view registers a fresh one; null values are skipped.
        viewModel.editProfileResult.observe(viewLifecycleOwner, object : Observer<Resource<*>?> {
            override fun onChanged(it: Resource<*>?) {
                it?.let {
                    // Any non-null result hides the progress bar; results that are neither Success
                    // nor Error change nothing else.
                    binding.progressBar.visibility = View.GONE
                    if (it is Resource.Success) {
                        ToastUtils.successToast(
                            requireContext(),
                            getString(R.string.profile_update_success),
                            Toast.LENGTH_LONG
                        ).show()
                        
                        if (ApiData.instance == null) {
                            ApiData.instance = ApiData()
                        }
                        // The success value is serialized with Gson and stored as the user profile
                        // JSON.
                        ApiData.saveUserProfileData(
                            requireContext(),
                            Gson().toJson(it.value)
                        )
                        
                        // Set on the activity-scoped model so its other observers can react;
                        // HomeActivity, which the host must be for the cast below, is then told
                        // this fragment changed.
                        flagsViewModel.profileUpdated.value = true
                        (requireActivity() as HomeActivity).notifyFragmentChange(this@EditProfileFragment2)
                    } else if (it is Resource.Error) {
                        ToastUtils.errorToast(
                            requireContext(),
                            it.errorBody?.message.toString()
                        ).show()
                    }
                }
            }
        })
    }
}
