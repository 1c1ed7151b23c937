package com.obdaria.moviesmafia.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.net.Uri
import com.google.firebase.messaging.FirebaseMessagingService
import com.obdaria.moviesmafia.R
import h3.o_2
import qd.u_2
import app.lib.kotlin.AppUtils

class CustomFirebaseService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: u_2) {
        AppUtils.error("MessageNotification", remoteMessage.toString())
        AppUtils.error("MessageNotification", remoteMessage.T0()?.b.toString())
        try {
            sendNotification(remoteMessage)
        } catch (e: Exception) {
            AppUtils.error("Error", e.message.toString())
        }
    }

    override fun onNewToken(token: String) {
        try {
            AppUtils.error("Token", token)
        } catch (e: Exception) {
            AppUtils.error("Error", e.message.toString())
        }
    }

    fun sendNotification(remoteMessage: u_2) {
        try {
            val title = remoteMessage.T0()!!.a
            val notificationBody = remoteMessage.T0()!!.b

            val notificationBuilder = o_2(applicationContext, "my_channel_01")
            notificationBuilder.h(
                BitmapFactory.decodeResource(
                    resources,
                    R.mipmap.ic_launcher_main
                )
            )
            notificationBuilder.w.icon = R.drawable.ic_bell
            notificationBuilder.e(title)
            notificationBuilder.d(notificationBody)
            notificationBuilder.m = o_2.c("")
            notificationBuilder.g(16, true)
            notificationBuilder.t = "my_channel_01"

            try {
                val uri: Uri =
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                val r = RingtoneManager.getRingtone(applicationContext, uri)
                r.play()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            val ntfChannel = NotificationChannel(
                "my_channel_01",
                "title",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(ntfChannel)
            notificationManager.notify(
                System.currentTimeMillis().toInt(),
                notificationBuilder.b()
            )
        } catch (e: Exception) {
            AppUtils.error("Error", e.message.toString())
        }
    }
}
