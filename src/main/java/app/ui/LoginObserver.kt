/*
 * Reacts to login results for LoginFragment. On success it stores the login data, then checks
 * whether the app's settings allow registration before handing the data to
 * LoginFragment.persistLogin. A refusal, an error or any other state shows a toast instead. A null
 * resource is ignored.
 */
package app.ui

import android.view.View
import androidx.lifecycle.Observer
import app.network.Resource
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.models.login.LoginData
import app.utils.ToastUtils

class LoginObserver(private val fragment: LoginFragment) : Observer<Resource<*>?> {
    override fun onChanged(resource: Resource<*>?) {
        resource?.let {
            when (it) {
                is Resource.Success<*> -> {
                    // The cast fails if a success carries null or a type other than LoginData.
                    val data = it.data as LoginData
                    // Set before the registration check, so loginData holds the response even when
                    // the login is then refused.
                    fragment.loginData = data

                    // With service 5, registration depends on an account_settings entry with that
                    // id and value "yes"; null settings count as refused.
                    if (fragment.defaultData.service == 5) {
                        val canRegister = fragment.defaultData.account_settings?.any { setting ->
                            setting.id == "woocommerce_enable_myaccount_registration" && setting.value == "yes"
                        } ?: false
                        if (canRegister) {
                            LoginFragment.persistLogin(fragment, data)
                        } else {
                            ToastUtils.makeToast(
                                fragment.requireContext(),
                                fragment.getString(R.string.valid_email)
                            ).show()
                            fragment.binding.progressBar.visibility = View.GONE
                        }
                    } else {
                        // Every other service uses the single ams_users_can_register flag instead.
                        if (fragment.defaultData.ams_users_can_register) {
                            LoginFragment.persistLogin(fragment, data)
                        } else {
                            ToastUtils.makeToast(
                                fragment.requireContext(),
                                fragment.getString(R.string.valid_email)
                            ).show()
                            fragment.binding.progressBar.visibility = View.GONE
                        }
                    }
                }

                is Resource.Error -> {
                    ToastUtils.makeToast(
                        fragment.requireContext(),
                        it.errorBody?.message ?: fragment.getString(R.string.some_error_occured)
                    ).show()
                    // Errors and a refused login hide the progress bar; other branches leave it as is.
                    fragment.binding.progressBar.visibility = View.GONE
                }

                else -> {
                    // Any other state only shows the generic message.
                    ToastUtils.makeToast(
                        fragment.requireContext(),
                        fragment.getString(R.string.some_error_occured)
                    ).show()
                }
            }
        }
    }
}
