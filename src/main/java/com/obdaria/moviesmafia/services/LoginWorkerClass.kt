package com.obdaria.moviesmafia.services

import android.annotation.SuppressLint
import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import config.environment
import app.realtime.c_2
import app.realtime.d_2
import app.socket.listeners.LoggingSubscriptionListener
import app.socket.listeners.RetryConnectionListener
import listeners.SendDataListener
import listeners.WorkerConnectionListener
import app.lib.kotlin.AppUtils

class LoginWorkerClass(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {
    @SuppressLint("HardwareIds")
    override fun doWork(): Result {
        val appContext = applicationContext
        val pusherOptions = d_2()
        pusherOptions.b()
        pusherOptions.c = 443
        pusherOptions.b = 80
        pusherOptions.d = true
        pusherOptions.a = "ws-mt1.pusher.com"
        val pusher = if (environment != "live") {
            c_2("PUSHER_DEV_KEY", pusherOptions)
        } else {
            c_2("PUSHER_LIVE_KEY", pusherOptions)
        }
        pusher.b(RetryConnectionListener(pusher), ke.b_2.ALL)
        pusher.a()
        val appId = android.provider.Settings.Secure.getString(
            applicationContext.contentResolver,
            android.provider.Settings.Secure.ANDROID_ID
        )
        val channelName = "ObvoMex$appId"
        val currentChannel: je.a_2 = je.b_2(channelName, pusher.c)
        pusher.b.c(currentChannel, LoggingSubscriptionListener())
        currentChannel.a("App/Events/Senddatatoapp", SendDataListener())
        val connectionListener = WorkerConnectionListener(
            pusher,
            this, appContext
        )
        currentChannel.e("", connectionListener)
        // register the listener for every event on the channel
        synchronized(currentChannel.r) {
            currentChannel.m.add(connectionListener)
        }
        return Result.success()
    }

    override fun onStopped() {
        super.onStopped()
        AppUtils.error("WorkerClass", "---------onStopped----------")
    }
}
