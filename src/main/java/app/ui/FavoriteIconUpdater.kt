/*
 * Switches the image view to the heart drawable when the value is true. A false value leaves the
 * current drawable as it is. The drawable is resolved through the fragment's context, which
 * requires the fragment to be attached.
 */
package app.ui

import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.obdaria.moviesmafia.R

class FavoriteIconUpdater(private val imageView: ImageView, private val fragment: DashboardFragment) : (Boolean) -> Unit {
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
