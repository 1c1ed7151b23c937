/*
 * Pull-to-refresh action for the paged list: when refresh is enabled it raises the loading flag,
 * checks for Wi-Fi or cellular, reloads content and paging data if online or shows the offline
 * state, then lowers the flag.
 */
package app.pages

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.obvomex.baselibrary.custompages.AMSPageListComposeView
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.paging.compose.LazyPagingItems

class RefreshAction(
    val pages: AMSPageListComposeView,
    val data: LazyPagingItems<PageItem>,
    val setPageLoading: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Disabled refresh makes the whole call a no-op, flag included.
        if(pages.refreshEnabled) {

            Log.d("Base Library", "refresh")
            setPageLoading.value = true

            val connectivityManager =
                pages.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork: Network? = connectivityManager.activeNetwork
            val isConnected = activeNetwork?.let {
                val networkCapabilities =
                        connectivityManager.getNetworkCapabilities(it)
                networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true ||
                        networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true
            }?:false

            // E.g. online with a listener: refreshContent, then data.refresh, then onRefresh;
            // online without a listener, only refreshContent runs.
            if (isConnected){
                pages.refreshContent()
                if (pages.pageListener != null) {
                    data.refresh()
                    pages.pageListener!!.onRefresh()
                }
            }else
                pages.showNoInternet()

            // Reset on every path once refresh is enabled.
            setPageLoading.value = false
        }
    }
}
