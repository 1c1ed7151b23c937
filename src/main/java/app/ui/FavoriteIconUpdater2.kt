/*
 * Callback that, given true, sets the image view to the heart drawable resolved from the dashboard
 * fragment's context; given false it leaves the current image untouched.
 */
package app.ui

import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.obdaria.moviesmafia.R

class FavoriteIconUpdater2(
    private val imageView: ImageView,
    private val fragment: DashboardFragment
) : (Boolean) -> Unit {
    override fun invoke(isFavorite: Boolean) {
        if (isFavorite) {
            imageView.setImageDrawable(
                ContextCompat.getDrawable(
                    fragment.requireContext(),
                    R.drawable.ic_heart
                )
            )
        }
    }
}
