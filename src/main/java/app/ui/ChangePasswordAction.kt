/*
 * Validates the change-password form held in Compose MutableState fields and, when every check
 * passes, submits the change through the fragment's ProfileViewModel. Each invocation clears all
 * three error flags, then runs the checks in a fixed order and stops at the first failure, so at
 * most one field is flagged per attempt. On success it hides the keyboard, shows the progress bar
 * and sends the three passwords with an authorization header built from the fragment's login data.
 */
package app.ui

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.obdaria.moviesmafia.R
import app.databinding.FragmentChangePasswordBinding
import app.viewmodel.ProfileViewModel
import androidx.compose.runtime.MutableState

class ChangePasswordAction(
        val oldPasswordError: MutableState<Boolean>,
        val newPasswordError: MutableState<Boolean>,
        val confirmPasswordError: MutableState<Boolean>,
        val oldPassword: MutableState<String>,
        val newPassword: MutableState<String>,
        val newPasswordMessage: MutableState<String>,
        val fragment: ChangePasswordFragment2,
        val confirmPassword: MutableState<String>,
        val confirmPasswordMessage: MutableState<String>
) :
        () -> Unit {
    override operator fun invoke() {

        // Resetting the flags on every call keeps an error from an earlier attempt from staying
        // visible after the user corrects that field.
        oldPasswordError.value = false
        newPasswordError.value = false
        confirmPasswordError.value = false
        if (oldPassword.value.isEmpty()) {
            oldPasswordError.value = true
        } else if (newPassword.value.isEmpty()) {
            newPasswordError.value = true
            newPasswordMessage.value = fragment.getString(R.string.enter_your_password)
        } else if (confirmPassword.value.isEmpty()) {
            confirmPasswordError.value = true
            confirmPasswordMessage.value = fragment.getString(R.string.re_enter_password)
        } else if (confirmPassword.value != newPassword.value) {
            confirmPasswordError.value = true
            confirmPasswordMessage.value = fragment.getString(R.string.did_not_match)
        } else if (newPassword.value.length < 8) {
            newPasswordError.value = true
            newPasswordMessage.value =
                    fragment.requireContext().getString(R.string.invalid_password_length, 8)
        } else {
            // Hide the soft keyboard before submitting
            fragment.view?.let { view ->
                fragment.activity?.apply {
                    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).apply {
                        hideSoftInputFromWindow(view.windowToken, 0)
                    }
                }
            }
            val mOldPassword = oldPassword.value
            val mNewPassword = newPassword.value
            val mConfirmNewPassword = confirmPassword.value

            // If loginData is null, nothing is sent. The !! requires the change-password URL in
            // defaultData; if it is missing, a NullPointerException is thrown.
            fragment.loginData?.let {
                (fragment.binding as FragmentChangePasswordBinding).progressBar.visibility = View.VISIBLE
                (fragment.viewModel as ProfileViewModel).changePassword(
                        fragment.defaultData?.api_version_info?.api_ams_wc_post_user_profile_change_password?.apiUrl!!,
                        it.token_type + " " + it.access_token, HashMap<String, String>().apply {
                    put("old_password", mOldPassword)
                    put("new_password", mNewPassword)
                    put("confirm_password", mConfirmNewPassword)
                })
            }
        }
    }
}
