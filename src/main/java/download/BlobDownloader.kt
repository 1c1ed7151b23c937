/*
 * Receives base64 file data from JavaScript in a WebView, writes it as a file in the public
 * Downloads folder, and posts a notification that opens it. The companion's pendingMimeType and
 * pendingFileName must be set before the script calls getBase64FromBlobData, which copies them
 * into the instance fields and passes the data to the private writer. The writer checks the path,
 * strips a data URL prefix, writes the bytes, then notifies and shows a toast.
 */
package download

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.util.Base64
import android.webkit.JavascriptInterface
import android.widget.Toast
import androidx.core.content.FileProvider
import app.lib.kotlin.AppUtils
import com.obdaria.moviesmafia.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.text.DateFormat
import java.util.Date

class BlobDownloader(val context: Context) {
    /**
     * Companion fields are shared by every instance, so the last values set before a call are the
     * ones used.
     */
    companion object {
        var pendingMimeType: String? = null
        var pendingFileName: String? = null
    }
    var mimeType = ""

    var fileName = ""
    /**
     * Callable from page JavaScript only after this object is added to a WebView with
     * addJavascriptInterface.
     */
    @JavascriptInterface
    @Throws(IOException::class)
    fun getBase64FromBlobData(base64Data: String) {
        mimeType = pendingMimeType.toString()
        fileName = pendingFileName.toString()
        AppUtils.error("BASE 64",base64Data)
        AppUtils.error("Mime Type",mimeType)
        convertBase64StringToPdfAndStoreIt(base64Data)
    }


    private fun convertBase64StringToPdfAndStoreIt(base64PDf: String) {
        val currentDateTime = DateFormat.getDateTimeInstance().format(Date())
        val downloadsDir = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DOWNLOADS
        )
        val rootDir = downloadsDir.toString() + "/" + fileName
        val file = File(rootDir)
        // Canonical paths resolve "..", so a name like "../x.pdf" fails this check and nothing is
        // written; the added separator keeps a sibling folder such as "Downloads2" from passing.
        if (!file.canonicalPath.startsWith(downloadsDir.canonicalPath + File.separator)) {
            throw IOException("File name outside download folder: $fileName")
        }
        // Strip the "data:<mime>;base64" prefix of the data URL before decoding
        val dataPrefix = "data:" + pendingMimeType + ";base64"
        // If the prefix is absent, the whole string is decoded unchanged.
        val startIndex = base64PDf.indexOf(dataPrefix)
        var finalBase64PDf: String = if (startIndex >= 0) {
            base64PDf.replaceRange(startIndex, startIndex + dataPrefix.length, "").toString()
        } else base64PDf
        val pdfAsBytes = Base64.decode(finalBase64PDf, 0)
        // Append false truncates any existing file of the same name; use closes the stream even if
        // write throws.
        val os: OutputStream = FileOutputStream(file, false)
        os.use {
            it.write(pdfAsBytes)
            it.flush()
        }
        if (file.exists()) {
            val notificationID = 1
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            // Throws unless a FileProvider is registered under this authority and covers the
            // Downloads path.
            val photoURI = FileProvider.getUriForFile(
                context,
                context.applicationContext
                    .packageName + ".provider", file
            )
            intent.setDataAndType(photoURI, pendingMimeType)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            val pendingIntent = PendingIntent.getActivity(
                context, 1, intent,
                PendingIntent.FLAG_IMMUTABLE
            )
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val chanelId = "MYCHANNEL"
            val channel = NotificationChannel(
                chanelId, "name",
                NotificationManager.IMPORTANCE_LOW
            )
            val notification = Notification.Builder(
                context,
                chanelId
            )
                .setContentText("File Downloaded")
                .setContentTitle("File downloaded")
                .setContentIntent(pendingIntent)
                .setChannelId(chanelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .build()
            notificationManager.createNotificationChannel(channel)
            // The fixed ID means each new download replaces the previous notification.
            notificationManager.notify(notificationID, notification)
        }
        // Shown whether or not the notification was posted.
        Toast.makeText(context, "FILE DOWNLOADED!", Toast.LENGTH_SHORT).show()
    }


}
