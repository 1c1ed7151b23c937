/*
 * Callback that sets the red heart drawable on the image view when passed true. False leaves the
 * current image as it is, so this callback never resets it.
 */
package app.ui

import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.obdaria.moviesmafia.R

class HeartIconUpdater2(
    private val imageView: ImageView,
    private val fragment: DashboardFragment
) : (Boolean) -> Unit {
    override fun invoke(isFavorite: Boolean) {
        if (isFavorite) {
            imageView.setImageDrawable(
                ContextCompat
                    .getDrawable(
                        fragment.requireContext(),
                        R.drawable.ic_heart_red
                    )
            )
        }
    }
}
