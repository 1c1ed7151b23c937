/*
 * Relays ConnectivityManager network callbacks to a Listener. onAvailable and onLost print a
 * banner line to standard output and then call the matching listener method, after the base
 * implementation has run.
 */
package ads

import android.net.ConnectivityManager
import android.net.Network

class NetworkStatusCallback(
    private val listener: Listener
) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        println("***************    NETWORK ONLINE    ******************")
        listener.onNetworkAvailable()
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        println("***************    NETWORK LOST    ******************")
        listener.onNetworkLost()
    }

    /**
     * The Listener has no method for this case, so only the log line marks it.
     */
    override fun onUnavailable() {
        super.onUnavailable()
        println("***************    NETWORK UNAVAILABLE    ******************")
    }

    interface Listener {
        fun onNetworkLost()
        fun onNetworkAvailable()
    }
}
