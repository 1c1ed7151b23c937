/*
 * Validates the first and last name inputs held in Compose state and, when both are non-empty,
 * submits them through the EditProfileFragment's ProfileViewModel. Each invocation clears both
 * error flags, then flags only the first empty field, checking the first name before the last
 * name. On success it hides the keyboard, shows the progress bar and sends both names.
 */
package app.ui

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.databinding.ComposeTitleBarBinding
import app.viewmodel.ProfileViewModel
import androidx.compose.runtime.MutableState

class UpdateNameAction(
        val firstNameError: MutableState<Boolean>,
        val lastNameError: MutableState<Boolean>,
        val firstName: MutableState<String>,
        val lastName: MutableState<String>,
        val fragment: EditProfileFragment
) :
        () -> Unit {
    override operator fun invoke() {

        firstNameError.value = false
        lastNameError.value = false
        if (firstName.value.isEmpty()) {
            firstNameError.value = true
        } else if (lastName.value.isEmpty()) {
            lastNameError.value = true
        }
        else
        {
            // Inside fragment.apply, view, activity, arguments, binding, loginData and viewModel
            // resolve against the fragment.
            fragment.apply {
                // Hide the soft keyboard before submitting
                view?.let { view ->
                    activity?.apply {
                        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                                .apply {
                            hideSoftInputFromWindow(view.windowToken, 0)
                        }
                    }
                }
                val mFirstName = firstName.value
                val mLastName = lastName.value
                val mEmail = arguments?.getString("email", "") ?: ""
                (binding as ComposeTitleBarBinding).progressBar.visibility = View.VISIBLE
                // If loginData is null, the request is skipped. The header joins the token type
                // and access token with a space, for example "Bearer abc". The !! requires the
                // profile URL to be present in defaultData.
                loginData?.let {
                    (viewModel as ProfileViewModel).editProfile(
                            defaultData.api_version_info?.api_ams_wc_get_user_profile?.apiUrl!!,
                            it.token_type + " " + it.access_token, HashMap<String, Any>().apply {
                        put("first_name", mFirstName)
                        put("last_name", mLastName)
                    })
                }
            }
        }
    }
}
