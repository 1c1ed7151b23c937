/*
 * Sets the ic_heart drawable on the given image view when called with true. Called with false, it
 * changes nothing, so an earlier image stays in place.
 */
package app.ui

import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.obdaria.moviesmafia.R

class HeartIconUpdater(
    private val heartIcon: ImageView,
    private val fragment: DashboardFragment
) : Function1<Boolean, Unit> {
    final override fun invoke(isFavorite: Boolean){
        if (isFavorite){
            heartIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    fragment.requireContext(),
                    R.drawable.ic_heart
                )
            )
        }
    }
}
