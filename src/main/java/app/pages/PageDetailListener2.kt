/*
 * Handles the detail view's pull-to-refresh: it locks the gesture, checks for a Wi-Fi or cellular
 * network, reloads content or shows the offline state, tells the listener, then unlocks the
 * gesture.
 */
package app.pages

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.obvomex.baselibrary.custompages.AMSPageDetailView

/**
 * Pull-to-refresh of the detail view: reloads the content when online, or shows no internet.
 */
class PageDetailListener2(
    val detailView: AMSPageDetailView
): SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        // Disable the gesture and drop the spinner first, so a second pull cannot start while this
        // runs.
        detailView.swipeRefreshLayout?.isEnabled = false;
        detailView.swipeRefreshLayout?.isRefreshing = false

        val connectivityManager =
            detailView.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork: Network? = connectivityManager.activeNetwork
        val isConnected: Boolean = activeNetwork?.let {
            val networkCapabilities = connectivityManager.getNetworkCapabilities(it)
            // Only Wi-Fi or cellular counts; no active network, no capabilities or another
            // transport such as Ethernet yields false.
            networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true ||
                    networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true
        }?: false
        if(isConnected)
            detailView.refreshContent()
        else
            detailView.showNoInternet()

        detailView.pageListener?.onRetry()
        detailView.swipeRefreshLayout?.isEnabled = true;
    }
}
