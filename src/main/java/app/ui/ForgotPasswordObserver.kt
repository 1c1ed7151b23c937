/*
 * Observes the forgot-password result for the fragment: null emissions are ignored, and otherwise
 * the progress bar is hidden and the outcome is shown in a toast.
 */
package app.ui

import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import app.databinding.ForgotPasswordBinding
import app.network.Resource
import app.utils.ToastUtils
import com.obdaria.moviesmafia.network.models.forgotPassword.ForgotPasswordData
import com.obdaria.moviesmafia.ui.activities.HomeActivity

class ForgotPasswordObserver(private val fragment: ForgotPasswordFragment) :
	Observer<Resource<ForgotPasswordData>?> {
	override fun onChanged(
		resource: Resource<ForgotPasswordData>?
	) {
		resource?.let {
			(fragment.binding as ForgotPasswordBinding).progressBar.visibility = View.GONE
			when (resource) {
				is Resource.Success -> {
					ToastUtils.success(
						fragment.requireContext(), resource.data.message, Toast.LENGTH_SHORT
					).show()
					// On success the home activity is told about the fragment change, while any
					// other host activity goes back through its back-press dispatcher.
					if (fragment.requireActivity() is HomeActivity) (fragment.requireActivity() as HomeActivity).notifyFragmentChange(
						fragment
					)
					else fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
				}

				is Resource.Error -> {
					// A missing error body or message becomes the text "null" through toString.
					ToastUtils.error(fragment.requireContext(), resource.errorBody?.message.toString())
						.show()
				}
			}
		}

	}
}
