/*
 * Turns incoming Firebase Cloud Messaging messages into system notifications. onMessageReceived
 * logs the message and passes it to sendNotification, which builds the notification, plays the
 * default notification sound, creates the "my_channel_01" channel and posts the notification.
 * onNewToken only logs the new token. Exceptions are caught and logged instead of thrown.
 */
package com.obdaria.moviesmafia.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.net.Uri
import com.google.firebase.messaging.FirebaseMessagingService
import com.obdaria.moviesmafia.R
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.RemoteMessage
import app.lib.kotlin.AppUtils

class CustomFirebaseService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        AppUtils.error("MessageNotification", remoteMessage.toString())
        AppUtils.error("MessageNotification", remoteMessage.notification?.body.toString())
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

    fun sendNotification(remoteMessage: RemoteMessage) {
        try {
            // Both reads need a notification payload. A data-only message leaves notification
            // null, so the !! throws and the outer catch logs the error without posting anything.
            val title = remoteMessage.notification!!.title
            val notificationBody = remoteMessage.notification!!.body

            // This id, the one in setChannelId and the NotificationChannel id below are the same
            // string, so the notification lands in the channel created here.
            val notificationBuilder = NotificationCompat.Builder(applicationContext, "my_channel_01")
            notificationBuilder.setLargeIcon(
                BitmapFactory.decodeResource(
                    resources,
                    R.mipmap.ic_launcher_main
                )
            )
            notificationBuilder.setSmallIcon(R.drawable.ic_bell)
            notificationBuilder.setContentTitle(title)
            notificationBuilder.setContentText(notificationBody)
            notificationBuilder.setSubText("")
            notificationBuilder.setAutoCancel(true)
            notificationBuilder.setChannelId("my_channel_01")

            try {
                // The sound is played directly through a Ringtone inside its own try. If it fails,
                // the stack trace is printed and the notification is still posted.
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
            // Creating a channel whose id already exists does not add a second one, so this runs
            // on every message without duplicates.
            notificationManager.createNotificationChannel(ntfChannel)
            // The id is the current time in milliseconds truncated to an Int. Successive messages
            // therefore normally get different ids and stack instead of replacing each other.
            notificationManager.notify(
                System.currentTimeMillis().toInt(),
                notificationBuilder.build()
            )
        } catch (e: Exception) {
            AppUtils.error("Error", e.message.toString())
        }
    }
}
