/*
 * Observer for the login request's result. On success it stores the login data on the fragment,
 * marks the user logged in in shared preferences, saves the data as JSON through ApiData and asks
 * the fragment to fetch auth cookies. On error it shows a toast and hides the progress bar.
 */
package app.ui

import android.content.Context
import android.view.View
import androidx.lifecycle.Observer
import app.network.Resource
import app.utils.ToastUtils
import com.google.gson.Gson
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.login.LoginData

/**
 * Login result observer for handling login response.
 */
class LoginResultObserver(
    private val fragment: LoginFragment
) : Observer<Resource<LoginData>?> {
    
    override fun onChanged(it: Resource<LoginData>?) {
        if (it != null) {
            if (it is Resource.Success<LoginData>) {
                fragment.loginData = it.value
                val sharedPref = fragment.requireContext().getSharedPreferences(
                    "CMS_SHARED_PREFERENCES",
                    Context.MODE_PRIVATE
                )
                with(sharedPref.edit()) {
                    putBoolean("isLoggedIn", true)
                    // apply commits in memory at once and writes to disk asynchronously.
                    apply()
                }
                if (ApiData.instance == null) {
                    ApiData.instance = ApiData()
                }
                ApiData.saveLoginData(
                    fragment.requireContext(),
                    Gson().toJson(fragment.loginData)
                )
                fragment.fetchUserAuthCookies()
            } else if (it is Resource.Error) {
                // Falls back to the generic error string when the error body or its message is
                // null; the progress bar is hidden only in this branch.
                ToastUtils.errorToast(
                    fragment.requireContext(),
                    it.errorBody?.message ?: fragment.getString(R.string.some_error_occured)
                ).show()
                fragment.binding.progressBar.visibility = View.GONE
            }
        }
    }
}
