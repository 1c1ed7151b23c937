package app.startup2

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * Pads the root view by the system bars at the sides and bottom only (content draws under the
 * status bar) and consumes the insets so they do not reach child views.
 */
class WindowInsetsListenerScreenShot : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // Top stays 0 so content draws under the status bar; e.g. bars left 0, right 0, bottom 126
        // pad only the bottom by 126.
        view.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
        return WindowInsetsCompat.CONSUMED
    }
}
