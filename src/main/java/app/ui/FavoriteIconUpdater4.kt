/*
 * Sets the ImageView to the heart drawable when called with true; false leaves the current image
 * as it is.
 */
package app.ui

import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.obdaria.moviesmafia.R

// Shows the heart icon once the flag turns true.
class FavoriteIconUpdater4(
    private val imageView: ImageView,
    private val fragment: DashboardFragment
) : Function1<Boolean, Unit> {
    override fun invoke(flag: Boolean) {
        if (flag) {
            // requireContext throws when the fragment is detached.
            val ctx = fragment.requireContext()
            val drawable = ContextCompat.getDrawable(ctx, R.drawable.ic_heart)
            imageView.setImageDrawable(drawable)
        }
    }
}
