/*
 * Forwards map, task, refresh and curve callbacks to one target object, casting it to the type
 * each method expects. The curve is a piecewise transfer function. Marker clicks resolve to a
 * callback from an overlay group. Task completion opens an intent. Refresh either reloads a post
 * list or shows an offline state, depending on connectivity.
 */
package app.misc

import app.lib.kotlin.AppUtils
import app.theme.ThemeColors
import android.content.Intent
import android.net.ConnectivityManager
import android.util.Log
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.obvomex.baselibrary.custompost.AMSPostListAdapter
import com.obvomex.baselibrary.custompost.AMSPostListView
import com.obvomex.baselibrary.custompost.AMSProductListAdapter
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import qd.NotificationHelper
import ud.LazyOverlay
import ud.MarkerOverlay
import ud.OverlayGroup

/**
 * MarkerClickAdapter — adapts 4 different callback interfaces to a common pattern
 * where the real work is delegated to [target].
 */
class MarkerClickAdapter(val target: Any) :
    CurveFunction, SwipeRefreshLayout.OnRefreshListener, OnCompleteListener<Any>, GoogleMap.OnMarkerClickListener {

    override fun evaluate(d: Double): Double {
        val curve = this.target as TransferCurve
        val scale = curve.scale
        // Inputs at or above the threshold use the power segment and others the linear one; e.g.
        // scale 1, offset 0, gamma 2, threshold 0.5 and linearScale 0.1 give 0.36 for 0.6 and 0.02
        // for 0.2.
        if (d >= curve.threshold) {
            return Math.pow(scale * d + curve.offset, curve.gamma)
        }
        return d * curve.linearScale
    }

    override fun onComplete(task: Task<Any>) {
        // Opens the intent whatever the task's outcome, since the task itself is never inspected.
        NotificationHelper.openIntent(this.target as Intent)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onMarkerClick(marker: Marker): Boolean {
        val group = this.target as OverlayGroup
        var result = false
        var fn: Function1<Marker, Boolean>? = null
        val items = group.items
        val iterator = items.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            // The first marker overlay holding the clicked marker ends the search, and its
            // callback wins over any lazy one seen earlier; without a match the last lazy
            // overlay's callback is used, and with neither the click reports false.
            if (item is MarkerOverlay && item.marker == marker) {
                fn = item.callback
                break
            }
            if (item is LazyOverlay) {
                fn = item.onMarkerLazy.value as Function1<Marker, Boolean>
            }
        }
        if (fn != null) {
            result = fn.invoke(marker)
        }
        return result
    }

    override fun onRefresh() {
        val view = this.target as AMSPostListView
        view.m?.isRefreshing = false
        val context = view.l!!
        val manager = context.getSystemService("connectivity") as ConnectivityManager
        val activeNetwork = manager.activeNetwork
        var connected = false
        if (activeNetwork != null) {
            val networkCapabilities = manager.getNetworkCapabilities(activeNetwork)
            if (networkCapabilities != null) {
                connected = networkCapabilities.hasTransport(1) || networkCapabilities.hasTransport(0)
            }
        }
        if (connected) {
            view.f()
            view.t?.visibility = 8
            view.x?.c()
            view.a()
            Log.i("Base Library", view.B.toString())
            AppUtils.error("-------------->", view.B.toString())
            // B picks which adapter type the list's adapter is cast to before b() is called on it.
            if (view.B) {
                (view.v?.adapter as AMSProductListAdapter).b()
            } else {
                (view.v?.adapter as AMSPostListAdapter).b()
            }
            view.g()
            return
        }
        // Offline branch: shows the theme's no-internet image and sets the list views' visibility
        // to 8 before calling e().
        view.t?.setImageResource(ThemeColors.noInternetImage)
        view.t?.visibility = 0
        view.v?.visibility = 8
        view.u?.visibility = 8
        view.e()
    }
}
