package app.ui

import android.view.View
import androidx.lifecycle.Observer
import app.network.Resource
import app.utils.ToastUtils
import com.google.gson.Gson
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.ApiData

/**
 * Last step of a login: stores the fetched user profile and leaves the login screen. A null
 * value (the view model clears the result after delivery) is ignored.
 */
class ApiResultObserver(private val fragment: LoginFragment) : Observer<Resource<*>?> {
    override fun onChanged(value: Resource<*>?) {
        when (value) {
            is Resource.Success -> {
                // Stored before navigating, as the Gson JSON of the success value.
                ApiData.saveUserProfileData(fragment.requireContext(), Gson().toJson(value.value))
                fragment.binding.progressBar.visibility = View.GONE
                fragment.navigateAfterLogin()
            }
            is Resource.Error -> {
                // The spinner is hidden on both outcomes before anything else is shown.
                fragment.binding.progressBar.visibility = View.GONE
                ToastUtils.makeToast(
                    fragment.requireContext(),
                    value.errorBody?.message ?: fragment.getString(R.string.some_error_occured)
                ).show()
            }
            null -> Unit
        }
    }
}
