package adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/** The tab fragments of an [com.obvomex.baselibrary.viewFragment.AMSViewFragment], by position. */
class BottomBarAdapter(val fragmentManager: FragmentManager) {
    val fragments = mutableMapOf<Int, Fragment>()

    /** The tab fragment shown last. */
    var currentFragment: Fragment? = null

    fun addFragment(fragment: Fragment, position: Int) {
        // A later fragment for the same position replaces the earlier one, and the map keeps no
        // order of insertion.
        fragments[position] = fragment
    }
}
