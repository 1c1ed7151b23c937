/*
 * A true value swaps the image to the red heart; false leaves the current image unchanged.
 */
package app.ui

import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.obdaria.moviesmafia.R

class HeartToggleLambda(private val view: ImageView, private val fragment: DashboardFragment) :
    (Boolean) -> Unit {
    override fun invoke(isFavourite: Boolean) {
        if (isFavourite) view.setImageDrawable(
            ContextCompat.getDrawable(fragment.requireContext(), R.drawable.ic_heart_red)
        )
    }

}
