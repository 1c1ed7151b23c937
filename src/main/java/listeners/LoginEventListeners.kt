package listeners

import android.content.Context
import android.content.Intent
import androidx.work.Worker
import app.lib.kotlin.AppUtils
import com.obdaria.moviesmafia.services.LoginService
import com.obdaria.moviesmafia.ui.activities.AuthActivity
import com.pusher.client.Pusher
import com.pusher.client.channel.PusherEvent
import com.pusher.client.channel.SubscriptionEventListener
import org.json.JSONObject

/**
 * Handles an event on this device's sign-in channel: when its data carries an admin_token (sent
 * after the web sign-in opened with this device id), the token is stored where AuthActivity reads
 * it, the connection is closed and the auth screen is reopened to show the user's apps.
 * Returns false when the event carries no token.
 */
internal fun storeLoginToken(context: Context, pusher: Pusher, event: PusherEvent): Boolean {
    // Logs the raw data at error level for every event, before it is checked.
    AppUtils.error("DataFromSocket", "${event.data}")
    // Null data becomes "", which JSONObject rejects; that and malformed JSON both end as "" and
    // return false.
    val token = try {
        JSONObject(event.data ?: "").optString("admin_token")
    } catch (e: Exception) {
        ""
    }
    // Events without a token leave the connection open, so later events still arrive.
    if (token.isEmpty()) return false
    // Stored before the restart so AuthActivity can read it; config.adminToken covers readers in
    // this process at once.
    context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        .edit().putString("admin_token", token).apply()
    config.adminToken = token
    pusher.disconnect()
    val intent = Intent(context, AuthActivity::class.java)
    // NEW_TASK is required when starting from a service or application context; CLEAR_TASK drops
    // the screens already open.
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    context.startActivity(intent)
    return true
}

/** Sign-in events for [LoginService]; the service stops once the token is stored. */
class LoginConnectionListener(private val pusher: Pusher, private val service: LoginService) :
    SubscriptionEventListener {
    override fun onEvent(event: PusherEvent) {
        // The service stops only once a token was stored.
        if (storeLoginToken(service.applicationContext, pusher, event)) service.stopSelf()
    }
}

/** Sign-in events for the login worker started from the getting-started screen. */
class WorkerConnectionListener(
    private val pusher: Pusher,
    private val worker: Worker,
    private val context: Context
) : SubscriptionEventListener {
    override fun onEvent(event: PusherEvent) {
        // The result is ignored; nothing here ends the worker.
        storeLoginToken(context, pusher, event)
    }
}

/** Logs the data of each "App/Events/Senddatatoapp" event. */
class SendDataListener : SubscriptionEventListener {
    override fun onEvent(event: PusherEvent) {
        AppUtils.error("DataFromSocket", "${event.data}")
    }
}
