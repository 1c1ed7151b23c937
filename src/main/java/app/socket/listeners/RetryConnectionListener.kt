package app.socket.listeners

import com.pusher.client.Pusher
import com.pusher.client.connection.ConnectionEventListener
import com.pusher.client.connection.ConnectionState
import com.pusher.client.connection.ConnectionStateChange

/**
 * Reconnects on the RECONNECTING state and on error messages containing 4009; a null message
 * does not trigger a reconnect.
 */
class RetryConnectionListener(private val reconnector: Pusher) : ConnectionEventListener {
    override fun onConnectionStateChange(change: ConnectionStateChange) {
        val newState = change.currentState
        println("State_changed_to $newState from ${change.previousState}")
        if (newState == ConnectionState.RECONNECTING) {
            reconnector.connect()
        }
    }

    override fun onError(message: String?, code: String?, e: Exception?) {
        println("There was a problem connecting! $code, $message")
        e?.printStackTrace()
        // Error 4009 also triggers a reconnect
        if (message?.contains("4009") == true) {
            reconnector.connect()
        }
    }
}
