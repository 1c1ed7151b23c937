/*
 * Reacts to each result of a password change: for any non-null resource it hides the progress bar.
 * On success it shows a success toast and goes back, and on error it shows the error message from
 * the response body as a toast. Null results are ignored.
 */
package app.ui

import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import app.network.Resource
import app.databinding.FragmentChangePasswordBinding
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obdaria.moviesmafia.R
import app.utils.ToastUtils

class ChangePasswordObserver(
    val fragment: ChangePasswordFragment2
) : Observer<Resource<*>?> {

    override fun onChanged(it: Resource<*>?) {
        if (it != null) {
            val binding = fragment.binding as FragmentChangePasswordBinding
            // The progress bar is hidden before the branch, so it also goes away for results that
            // are neither success nor error.
            binding.progressBar.visibility = View.GONE

            when (it) {
                is Resource.Success<*> -> {
                    val message = fragment.getString(R.string.password_change_success_message)
                    ToastUtils.success(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
                    fragment.handleLeftButtonClick(AMSTitleBar.LeftButton.BACK, fragment)
                }
                is Resource.Error -> {
                    // Display the server's error message
                    ToastUtils.error(fragment.requireContext(), it.errorBody?.message.toString()).show()
                }
                else -> {}
            }
        }
    }
}
