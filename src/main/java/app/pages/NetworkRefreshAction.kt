package app.pages

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.runtime.MutableState
import app.lib.kotlin.AppUtils
import com.obvomex.baselibrary.custompages.AMSPageListComposeView
import kotlin.Function0

/**
 * Pull-to-refresh: checks connectivity, then asks the listener to refresh only when online. Does
 * nothing when refreshEnabled is false.
 */
class NetworkRefreshAction(val listView: AMSPageListComposeView, val refreshing: MutableState<Boolean>): Function0<kotlin.Unit> {
    @Override
    override operator fun invoke() {

        if (listView.refreshEnabled) {
            AppUtils.error("Base Library", "refresh")
            refreshing.value = true
            // viewContext must be non-null or this throws.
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
                listView.listener?.onRefresh()
            } else {
                listView.onNetworkUnavailable()
            }
            // Reset in the same call, so refreshing is true only while this runs.
            refreshing.value = false
        }
    }

}
