package app.socket.listeners

import app.realtime.Reconnector
import connection.ConnectionCallback
import connection.ConnectionState
import connection.StateChange

/**
 * Reconnects on the RECONNECTING state and on error messages containing 4009; a null message
 * throws at that check.
 */
class RetryConnectionListener(private val reconnector: Reconnector) : ConnectionCallback {
    override fun onStateChanged(change: StateChange) {
        val newState = change.currentState
        println("State_changed_to $newState from ${change.previousState}")
        if (newState == ConnectionState.RECONNECTING) {
            reconnector.reconnect()
        }
    }

    override fun onConnectionError(code: String?, message: String?, e: Exception?) {
        println("There was a problem connecting! $code, $message")
        e?.printStackTrace()
        // Error 4009 also triggers a reconnect
        if (message!!.contains("4009")) {
            reconnector.reconnect()
        }
    }
}
