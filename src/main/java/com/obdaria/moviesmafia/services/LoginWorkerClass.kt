/*
 * A WorkManager worker that sets up a per-device Pusher subscription from a background job. doWork
 * connects and subscribes to "ObvoMex" plus the ANDROID_ID. It binds SendDataListener to the
 * "App/Events/Senddatatoapp" event and WorkerConnectionListener to every event. It then reports
 * success at once, leaving the connection and listeners in place after the work ends. onStopped
 * only logs.
 */
package com.obdaria.moviesmafia.services

import android.annotation.SuppressLint
import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import config.environment
import com.pusher.client.Pusher
import com.pusher.client.PusherOptions
import com.pusher.client.channel.Channel
import com.pusher.client.connection.ConnectionState
import app.socket.listeners.LoggingSubscriptionListener
import app.socket.listeners.RetryConnectionListener
import listeners.SendDataListener
import listeners.WorkerConnectionListener
import app.lib.kotlin.AppUtils

class LoginWorkerClass(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {
    /**
     * The lint suppression is for reading ANDROID_ID below.
     */
    @SuppressLint("HardwareIds")
    override fun doWork(): Result {
        val appContext = applicationContext
        val pusherOptions = PusherOptions()
        pusherOptions.setWssPort(443)
        pusherOptions.setWsPort(80)
        pusherOptions.setUseTLS(true)
        pusherOptions.setHost("ws-mt1.pusher.com")
        System.getProperty("pusher.host")?.let { pusherOptions.setHost(it.substringBefore(':')).setWsPort(it.substringAfter(':').toInt()).setUseTLS(false) } // a local stand-in server (setting pusher.host = "HOST:PORT")
        // Any environment other than exactly "live" uses the development key. This covers dev,
        // test, stage and any unknown value.
        val pusher = if (environment != "live") {
            Pusher("PUSHER_DEV_KEY", pusherOptions)
        } else {
            Pusher("PUSHER_LIVE_KEY", pusherOptions)
        }
        pusher.connect(RetryConnectionListener(pusher), ConnectionState.ALL)
        val appId = android.provider.Settings.Secure.getString(
            applicationContext.contentResolver,
            android.provider.Settings.Secure.ANDROID_ID
        )
        val channelName = "ObvoMex$appId"
        val currentChannel: Channel = pusher.subscribe(channelName, LoggingSubscriptionListener())
        currentChannel.bind("App/Events/Senddatatoapp", SendDataListener())
        val connectionListener = WorkerConnectionListener(
            pusher,
            this, appContext
        )
        // register the listener for every event on the channel
        currentChannel.bindGlobal(connectionListener)
        // Success is returned right after binding; nothing waits for the connection to open or for
        // an event to arrive.
        return Result.success()
    }

    override fun onStopped() {
        super.onStopped()
        AppUtils.error("WorkerClass", "---------onStopped----------")
    }
}
