package app.socket.listeners

import app.realtime.Reconnector
import connection.ConnectionCallback
import connection.ConnectionState
import connection.StateChange

/**
 * Reconnects when the connection reports RECONNECTING or when an error message mentions 4009; both
 * paths call the same reconnector.
 */
class ConnectionListener(private val reconnector: Reconnector) : ConnectionCallback {
    override fun onStateChanged(change: StateChange) {
        val newState = change.currentState
        println("State_changed_to $newState from ${change.previousState}")
        if (newState == ConnectionState.RECONNECTING) {
            reconnector.reconnect()
        }
    }

    /**
     * A null message throws at the 4009 check, after the error has been logged and printed.
     */
    override fun onConnectionError(code: String?, message: String?, e: Exception?) {
        println("There was a problem connecting! $code, $message")
        e?.printStackTrace()
        // Error 4009 also triggers a reconnect
        if (message!!.contains("4009")) {
            reconnector.reconnect()
        }
    }

}
