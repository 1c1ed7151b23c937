/*
 * Runs the same network-checked refresh as NetworkRefreshAction, but it notifies the page listener
 * whether or not the device is online. When refreshEnabled is false, the flag is not touched and
 * nothing is called.
 */
package app.pages

import android.content.Context
import android.util.Log
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.runtime.MutableState
import com.obvomex.baselibrary.custompages.AMSPageListComposeView

class RefreshAfterNetworkAction(val listView: AMSPageListComposeView, val refreshing: MutableState<Boolean>):
    () -> Unit {
    override operator fun invoke() {
        if (listView.refreshEnabled) {
            Log.d("Base Library", "refresh")
            refreshing.value = true
            val connectivityManager =
                listView.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            // A null active network means there is no default network and is treated as offline.
            val netInfo = connectivityManager.activeNetwork

            // Online means the active network is Wi-Fi or cellular
            val hasInternetAccess = netInfo?.let {
                val capabilities = connectivityManager.getNetworkCapabilities(netInfo)
                // Only Wi-Fi or cellular counts as online; a network with, for example, only
                // Ethernet leads to showNoInternet.
                capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true ||
                        capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true
            } ?: false

            if (hasInternetAccess) {
                listView.refreshContent()
            } else {
                listView.showNoInternet()
            }
            // This call sits outside the if, so it runs after refreshContent and also after
            // showNoInternet.
            listView.pageListener?.onRefresh()

            // The flag is lowered only after the listener call, which is the last step of the
            // refresh.
            refreshing.value = false
        }
    }

}
