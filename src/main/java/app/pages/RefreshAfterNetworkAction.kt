package app.pages

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.runtime.MutableState
import app.lib.kotlin.AppUtils
import com.obvomex.baselibrary.custompages.AMSPageListComposeView
import kotlin.Function0

/**
 * Like NetworkRefreshAction, but onRefresh is called whether or not the device is online.
 */
class RefreshAfterNetworkAction(val listView: AMSPageListComposeView, val refreshing: MutableState<Boolean>):
    Function0<kotlin.Unit> {
    @Override
    override operator fun invoke() {
        if (listView.refreshEnabled) {
            AppUtils.error("Base Library", "refresh")
            refreshing.value = true
            val connectivityManager =
                listView.viewContext!!.getSystemService(
                    Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            val netInfo = connectivityManager.activeNetwork

            // Online means the active network is Wi-Fi or cellular
            val hasInternetAccess = netInfo?.let {
                val capabilities = connectivityManager.getNetworkCapabilities(netInfo)
                capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true ||
                        capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true
            } ?: false

            if (hasInternetAccess) {
                listView.onNetworkAvailable()
            } else {
                listView.onNetworkUnavailable()
            }
            // Runs after onNetworkAvailable or onNetworkUnavailable, whenever a listener is set.
            listView.listener?.onRefresh()

            refreshing.value = false
        }
    }

}
