/*
 * A started service that keeps a Pusher connection open for this device and runs in the foreground
 * while it does. onStartCommand builds the connection options, connects, and subscribes to the
 * channel named "ObvoMex" followed by the device's ANDROID_ID. It binds LoginConnectionListener to
 * every event on that channel. It then creates a low-importance notification channel and calls
 * startForeground with a notification built on it. onBind returns a LocalBinder that exposes no
 * methods.
 */
package com.obdaria.moviesmafia.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.graphics.BitmapFactory
import android.os.Binder
import android.os.Build
import android.os.IBinder
import com.obdaria.moviesmafia.R
import config.pusherKey
import com.pusher.client.Pusher
import com.pusher.client.PusherOptions
import com.pusher.client.channel.Channel
import com.pusher.client.connection.ConnectionState
import app.socket.listeners.ConnectionListener
import listeners.LoginConnectionListener
import app.socket.listeners.SubscriptionListener
import app.lib.kotlin.AppUtils

class LoginService :Service(){
    val binder = LocalBinder()
    inner class LocalBinder : Binder()
    override fun onBind(intent: Intent?): IBinder {
        return binder
    }

    /**
     * Every start command builds a new Pusher client, connection and subscription from scratch.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        AppUtils.error(LoginService::class.java.name,"Inside the Login Service----------")
        val pusherOptions = PusherOptions()
        pusherOptions.setWssPort(443)
        pusherOptions.setWsPort(80)
        pusherOptions.setUseTLS(true)
        pusherOptions.setHost("ws-mt1.pusher.com")
        // The value is split at the first colon: "HOST:6001" gives host HOST, plain WebSocket port
        // 6001 and no TLS, so the wss port 443 set above no longer applies. A value without a
        // colon passes the whole string to toInt, which throws unless it is all digits.
        System.getProperty("pusher.host")?.let { pusherOptions.setHost(it.substringBefore(':')).setWsPort(it.substringAfter(':').toInt()).setUseTLS(false) } // a local stand-in server (setting pusher.host = "HOST:PORT")
        val pusher = Pusher(pusherKey, pusherOptions)
        pusher.connect(ConnectionListener(pusher), ConnectionState.ALL)
        val appId = android.provider.Settings.Secure.getString(
            applicationContext.contentResolver,
            android.provider.Settings.Secure.ANDROID_ID
        )
        val channelName = "ObvoMex$appId"
        val currentChannel: Channel = pusher.subscribe(channelName, SubscriptionListener())
        val loginListener = LoginConnectionListener(pusher, this)
        // register the listener for every event on the channel
        currentChannel.bindGlobal(loginListener)
        // IMPORTANCE_LOW keeps the persistent "Running..." notification silent.
        val channelId = "Foreground Service ID"
        val channel = NotificationChannel(
            channelId, channelId, NotificationManager.IMPORTANCE_LOW
        )
        val service = getSystemService(NotificationManager::class.java)
        service!!.createNotificationChannel(channel)
        val builder = Notification.Builder(applicationContext, channelId)
        builder.setLargeIcon(
            BitmapFactory.decodeResource(
                resources,
                R.mipmap.ic_launcher_main
            )
        )
        builder.setSmallIcon(R.drawable.ic_bell)
        builder.setContentTitle(resources.getString(R.string.app_name))
        builder.setContentText("Running...")
        builder.setSubText("")
        builder.setAutoCancel(true)
        builder.setChannelId(channelId)
        // From API 34 a foreground service type must be passed explicitly, here data sync, and the
        // manifest entry for the service has to declare that type too. Earlier versions use the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                startForeground(1, builder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
            } else {
                startForeground(1, builder.build())
            }
        } else {
            startForeground(1, builder.build())
        }
        return super.onStartCommand(intent, flags, startId)
    }

}
