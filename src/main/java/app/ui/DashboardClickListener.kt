/*
 * Handles a tap on one dashboard entry, choosing what to do by the index it was built with. Index
 * 0 saves the entry's value list as JSON and opens PageListFragment2 with the "All pages" title.
 * Any other index opens one value of the entry as a product.
 */
package app.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import com.google.gson.Gson
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.asyncDashboard.DashboardDataItem
import com.obdaria.moviesmafia.network.models.asyncDashboard.Value

class DashboardClickListener(
    val fragment: DashboardFragment,
    val dashboardData: DashboardDataItem,
    val index: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (index) {
            0 -> {
                if (ApiData.instance == null) {
                    ApiData.instance = ApiData()
                }
                val sharedPreferences =
                    fragment.requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                val editor = sharedPreferences.edit()
                // The list is passed through preferences rather than the bundle, which carries
                // only the flag and the title.
                editor.putString("more_pages", Gson().toJson(dashboardData.value as ArrayList<Value>))
                editor.apply()

                val pageListFragment2 = PageListFragment2()
                val bundle = Bundle()
                bundle.putBoolean("open_more_pages", true)
                bundle.putString("postTitle", fragment.getString(R.string.all_pages))
                pageListFragment2.arguments = bundle
                fragment.showFragment(pageListFragment2)
            }

            else -> {
                // Element 1 is read, so value must be non-null and hold at least two entries, or
                // this throws.
                fragment.openProduct(dashboardData.value!![1], "")
            }
        }
    }
}
