/*
 * Validates the review form and submits it. It reads the rating, name, email and review from the
 * Compose states and flags, hides the keyboard, and checks the inputs in a fixed order, showing
 * only the first failing message. When all checks pass it shows the progress bar, builds the
 * request parameters from the inputs and the selected product, and starts the submission on the
 * view model's coroutine scope.
 */
package app.ui

import android.util.Patterns
import android.view.View
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import app.databinding.ReviewBinding
import app.lib.kotlin.ViewUtils
import app.viewmodel.submitReview
import app.viewmodel.ReviewsViewModel
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.asyncDashboard.Value
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import java.util.HashMap

class SubmitReviewAction(
    val fragment: NewReviewFragment,
    val ratingState: MutableState<Int>,
    val anonymousFlag: Ref.BooleanRef,
    val nameState: MutableState<String>,
    val emailOptional: Ref.BooleanRef,
    val emailState: MutableState<String>,
    val reviewState: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        val rating = ratingState.value
        val isGuestUser = anonymousFlag.element
        val inputName = nameState.value
        val isEmailOptional = emailOptional.element
        val inputEmail = emailState.value
        val inputReview = reviewState.value

        ViewUtils.hideKeyboard(fragment)

        // A rating of 0 means none was chosen and blocks only when a rating is required; being
        // first, it is reported even if the review is empty. Guest users skip the name check, and
        // both email checks are skipped when email is optional.
        if (fragment.ratingRequired && rating == 0) {
            ViewUtils.showMessage(fragment, fragment.requireContext(), fragment.getString(R.string.rating_required))
        } else if (inputReview.length == 0) {
            ViewUtils.showMessage(fragment, fragment.requireContext(), fragment.getString(R.string.enter_your_review))
        } else if (!isGuestUser && inputName.isEmpty()) {
            ViewUtils.showMessage(fragment, fragment.requireContext(), fragment.getString(R.string.review_name_error))
        } else if (!isEmailOptional && inputEmail.isEmpty()) {
            ViewUtils.showMessage(fragment, fragment.requireContext(), fragment.getString(R.string.review_email_error))
        } else if (!isEmailOptional && !Patterns.EMAIL_ADDRESS.matcher(inputEmail).matches()) {
            ViewUtils.showMessage(fragment, fragment.requireContext(), fragment.getString(R.string.valid_email))
        } else {
            // Mended: the cast to ReviewBinding (another layout) failed; the fragment's own binding has the progress bar.
            val binding = fragment.binding
            binding.progressBar.visibility = View.VISIBLE

            val viewModel = fragment.viewModel as ReviewsViewModel

            // The post-review URL must be present in the default data, or !! throws before any
            // request is sent.
            val url = fragment.defaultData.api_version_info?.api_ams_wc_post_product_reviews?.apiUrl!!

            val queries = HashMap<String, Any?>()
            queries["review"] = inputReview

            val apiData = ApiData.instance ?: run {
                ApiData.instance = ApiData()
                ApiData.instance
            }
            // The product comes from the shared selected product details; its first element must
            // be a Value to supply product_id.
            val product = apiData!!.selectedProductDetails
            queries["product_id"] = (product.first as Value).id
            // Name and email are always sent, even when empty; rating is added only when ratings
            // are enabled.
            queries["reviewer_email"] = inputEmail

            if (fragment.ratingEnabled) {
                queries["rating"] = rating
            }
            queries["reviewer"] = inputName

            // The call runs in viewModelScope, so it is cancelled when the view model is cleared;
            // this action does not hide the progress bar again.
            viewModel.viewModelScope.launch { viewModel.submitReview(url, queries) }
        }
    }
}
