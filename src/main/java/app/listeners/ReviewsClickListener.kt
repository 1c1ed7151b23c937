package app.listeners

import android.view.View
import app.ui.EditProfileFragment2
import com.obdaria.moviesmafia.R

/**
 * Click handler whose [kind] fixes the type of [target]. Kind 2 is the save button of
 * [EditProfileFragment2]: an empty first or last name is marked on its field and nothing is sent;
 * otherwise both names go to the profile endpoint and the spinner shows until the result arrives.
 */
class ReviewsClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // Other kinds do nothing, so the cast below runs only for kind 2, and a target of another
        // type throws ClassCastException.
        if (kind != 2) return
        val fragment = target as EditProfileFragment2
        val binding = fragment.binding
        val firstName = binding.etFirstName.text.toString()
        val lastName = binding.etLastName.text.toString()
        // Both errors are set before the return, so two empty fields are marked together and a
        // filled field loses its old error.
        binding.tilFirstName.error = if (firstName.isEmpty()) fragment.getString(R.string.first_name) else null
        binding.tilLastName.error = if (lastName.isEmpty()) fragment.getString(R.string.last_name) else null
        if (firstName.isEmpty() || lastName.isEmpty()) return
        // Without login data there is no token to send, so nothing happens.
        val login = fragment.loginData ?: return
        // Nothing in this handler hides the spinner again.
        binding.progressBar.visibility = View.VISIBLE
        // The default data must name the profile URL, because !! throws otherwise. The auth header
        // is the token type, a space, then the access token, for example "Bearer abc".
        fragment.viewModel.editProfile(
            fragment.defaultData?.api_version_info?.api_ams_wc_get_user_profile?.apiUrl!!,
            login.token_type + " " + login.access_token,
            hashMapOf("first_name" to firstName, "last_name" to lastName)
        )
    }
}
