package app.ui

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.obdaria.moviesmafia.ui.activities.HomeActivity

/** Navigation out of the payment result screen into the home screen's tabs. */
object TabManager {
    /** Opens the orders screen over the current tab; with no order given, the list of orders. */
    fun replaceWithOrderDetail(order: Any?, context: Context, activity: FragmentActivity) {
        (activity as? HomeActivity)?.showFragment(MyOrdersFragment(), true)
    }

    /** Switches to the first (home) tab. */
    fun replaceWithHomeTab(activity: FragmentActivity) {
        (activity as? HomeActivity)?.selectTab(0)
    }
}
