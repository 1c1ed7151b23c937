package app.ui

import android.content.Intent
import androidx.fragment.app.Fragment
import com.obdaria.moviesmafia.ui.activities.HomeActivity

/** Where a start-up screen goes next; [view] is the layout of the host screen it leaves. */
data class NavigationData(val view: Int)

/**
 * Leaves the start-up flow for the home screen, clearing the task so the host screen ([data].view)
 * is not returned to. Does nothing once the fragment is detached (it may run from a delayed post).
 */
fun Fragment.navigateToNext(data: NavigationData) {
    /**
     * requireActivity would throw once detached, so a late delayed post must stop here.
     */
    if (!isAdded) return
    val activity = requireActivity()
    val intent = Intent(activity, HomeActivity::class.java)
    /**
     * FLAG_ACTIVITY_CLEAR_TASK works only with NEW_TASK. Together they drop every activity of the
     * task, so back from home leaves the app.
     */
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
    activity.startActivity(intent)
    activity.finish()
}
