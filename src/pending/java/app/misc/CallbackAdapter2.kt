/*
 * Forwards several listener callbacks to one target object, casting the target to the type each
 * called method needs, so calling a method whose type the target lacks fails with a cast
 * exception. The curve methods clamp input into an RGB space's range. Circle clicks pick a
 * callback from an overlay group. Task completion passes the task to a function. Refresh behavior
 * depends on kind. Token success triggers a sync only when messaging auto-init is on.
 */
package app.misc

import android.net.ConnectivityManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.obvomex.baselibrary.custompost.AMSPostListComposeView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import app.ui.StartupFragment
import qd.TokenResult
import ud.CircleOverlay
import ud.LazyOverlay
import ud.OverlayGroup

/**
 * CallbackAdapter2 — adapts 5 different callback interfaces to a common pattern
 * where the real work is delegated to [target].
 *
 * [kind] selects what [onRefresh] does with the target.
 */
class CallbackAdapter2(val target: Any, val kind: Int) :
    CurveFunction, SwipeRefreshLayout.OnRefreshListener, OnCompleteListener<Any>, OnSuccessListener<Any?>,
    GoogleMap.OnCircleClickListener {

    companion object {

        /**
         * Kind value that makes onRefresh handle a post list; every other kind goes to the startup
         * fragment.
         */
        private const val POST_LIST_REFRESH = 1
    }

    fun evaluate(d: Double): Double {
        val space = this.target as RgbSpace
        // Input outside the space's range is pinned to the nearest bound first, so with min 0 and
        // max 1 an input of 1.3 is evaluated as 1.
        return space.curve.evaluate(d.coerceIn(space.min, space.max))
    }

    override fun applyCurve(d: Double): Double = evaluate(d)

    @Suppress("UNCHECKED_CAST")
    override fun onCircleClick(circle: Circle) {
        val group = this.target as OverlayGroup
        val iterator = group.items.iterator()
        var fn: Function1<Circle, Unit>? = null
        var lazyFn: Function1<Circle, Unit>? = null
        while (true) {
            if (!iterator.hasNext()) {
                // A lazy callback is used only if the whole list is scanned; with several lazy
                // overlays the last one seen wins.
                fn = lazyFn
                break
            }
            val item = iterator.next()
            // Circle overlays hold no circle to match against, so a match ends the search without a callback
            if (item is CircleOverlay && null == circle) {
                break
            }
            if (item is LazyOverlay) {
                lazyFn = item.onCircleLazy.value as Function1<Circle, Unit>
            }
        }
        fn?.invoke(circle)
    }

    /**
     * The target must be a function taking the task; its return value is dropped.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onComplete(task: Task<Any>) {
        (this.target as Function1<Task<Any>, *>).invoke(task)
    }

    override fun onRefresh() {
        when (this.kind) {
            POST_LIST_REFRESH -> {
                val postList = this.target as AMSPostListComposeView
                postList.m?.isRefreshing = false
                val context = postList.l!!
                val manager = context.getSystemService("connectivity") as ConnectivityManager
                val activeNetwork = manager.activeNetwork
                var connected = false
                if (activeNetwork != null) {
                    val networkCapabilities = manager.getNetworkCapabilities(activeNetwork)
                    // Counts as connected only when the active network reports transport type 1 or
                    // 0; any other transport falls through to the offline branch.
                    if (networkCapabilities != null &&
                        (networkCapabilities.hasTransport(1) || networkCapabilities.hasTransport(0))
                    ) {
                        connected = true
                    }
                }
                if (connected) {
                    postList.g()
                } else {
                    postList.w?.c()
                    postList.l()
                }
            }
            else -> {
                val startupFragment = this.target as StartupFragment
                startupFragment.fetchDefaultData()
            }
        }
    }

    override fun onSuccess(result: Any?) {
        val messaging = this.target as FirebaseMessaging
        val subscriber = result as TokenResult?
        val autoInit = messaging.g
        // Uses the stored auto-init flag, or the app-level default when none is stored
        val enabled = synchronized(autoInit) {
            autoInit.a()
            autoInit.c ?: messaging.a.g()
        }
        // A null result throws here only when auto-init is enabled; otherwise it is ignored.
        if (enabled) {
            subscriber!!.sync()
        }
    }
}
