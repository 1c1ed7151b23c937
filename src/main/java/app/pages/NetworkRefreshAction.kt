/*
 * Handles a pull-to-refresh on the page list. When refreshing is enabled, it raises the refreshing
 * flag and checks the active network. If the device is online, it reloads the content and then
 * notifies the listener; otherwise it shows the no-internet state. Either way it lowers the flag
 * afterwards. When refreshEnabled is false, nothing happens at all.
 */
package app.pages

import android.content.Context
import android.util.Log
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.runtime.MutableState
import com.obvomex.baselibrary.custompages.AMSPageListComposeView

class NetworkRefreshAction(val listView: AMSPageListComposeView, val refreshing: MutableState<Boolean>): () -> Unit {
    override operator fun invoke() {

        if (listView.refreshEnabled) {
            Log.d("Base Library", "refresh")
            refreshing.value = true
            val connectivityManager =
                listView.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            // activeNetwork is null when there is no default network, and the let below then falls
            // through to false.
            val netInfo = connectivityManager.activeNetwork

            // Online means the active network is Wi-Fi or cellular
            val hasInternetAccess = netInfo?.let {
                val capabilities = connectivityManager.getNetworkCapabilities(netInfo)
                // A network that has only other transports, such as Ethernet, counts as offline
                // here.
                capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true ||
                        capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true
            } ?: false

            if (hasInternetAccess) {
                listView.refreshContent()
                // onRefresh is called only when online; RefreshAfterNetworkAction calls it in both
                // cases.
                listView.pageListener?.onRefresh()
            } else {
                listView.showNoInternet()
            }
            refreshing.value = false
        }
    }

}
