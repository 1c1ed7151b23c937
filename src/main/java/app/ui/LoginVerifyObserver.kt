/*
 * Applies a user-verification result to the login fragment's views. Every non-null emission hides
 * the progress bar. Only success changes the login view: it marks verification done, sets
 * userNotFound, then redraws the view.
 */
package app.ui

import android.view.View
import androidx.lifecycle.Observer
import app.network.Resource
import com.obdaria.moviesmafia.network.models.login.VerifyUserData

class LoginVerifyObserver(
    private val fragment: LoginFragment
) : Observer<Resource<VerifyUserData?>?> {

    override fun onChanged(resourceData: Resource<VerifyUserData?>?) {
        // Null emissions are ignored, and the progress bar keeps its current visibility.
        resourceData ?: return

        with(fragment) {
            binding.progressBar.visibility = View.GONE
            when (resourceData) {
                is Resource.Success -> {
                    // takeIf turns an empty login into null, so a missing login and an empty login
                    // both count as user not found.
                    val user = resourceData.data?.user_login?.takeIf { it.isNotEmpty() }

                    binding.amsLoginView.verifyCompleted = true
                    if(user.isNullOrEmpty()){
                        binding.amsLoginView.userNotFound = true
                    }
                    else {
                        binding.amsLoginView.userNotFound = false

                    }
                    binding.amsLoginView.refreshView()

                }

                is Resource.Error -> {

                }

                else -> {}
            }
        }
    }
}
