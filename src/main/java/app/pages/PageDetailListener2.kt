package app.pages

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Bundle
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.obvomex.baselibrary.custompages.AMSPageDetailView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng

/**
 * One listener type for three roles; each callback casts target to the type it expects, so a wrong
 * target throws ClassCastException.
 */
class PageDetailListener2(
    val target: Any
): SwipeRefreshLayout.OnRefreshListener, pc.a_2, GoogleMap.OnMapClickListener {

    override fun c(bundle: Bundle?) {
        (target as nc.b_2).a.c(bundle)
    }

    override fun onMapClick(lng: LatLng) {
        // The map click handler is read from state each time, so the current handler receives the
        // tapped position.
        val node = target as ud.e0_2
        (node.b.b_4.value as ((LatLng) -> Unit)).invoke(lng)
    }

    override fun onRefresh() {
        val detailView = target as AMSPageDetailView
        // Swipe is disabled during the refresh so a second pull cannot start another one, and
        // re-enabled at the end.
        detailView.swipeRefreshLayout?.isEnabled = false;
        detailView.swipeRefreshLayout?.isRefreshing = false

        val connectivityManager =
            detailView.viewContext!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork: Network? = connectivityManager.activeNetwork
        // Counts as connected only with a Wi-Fi or cellular transport; no active network or no
        // capabilities give false.
        val isConnected: Boolean = activeNetwork?.let {
            val networkCapabilities = connectivityManager.getNetworkCapabilities(it)
            networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true ||
                    networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true
        }?: false
        if(isConnected)
            detailView.refreshContent()
        else
            detailView.showNoInternet()

        // The listener is told of the refresh whether or not the network check passed.
        detailView.pageListener?.onRefresh()
        detailView.swipeRefreshLayout?.isEnabled = true;
    }
}
