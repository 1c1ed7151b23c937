package signin

import android.content.Intent
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.FacebookSdk
import com.facebook.login.LoginClient
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import java.net.URLStreamHandler
import java.util.Date

/**
 * Stand-in for Facebook's login screen and Graph API (not served here). [result] answers the SDK's
 * login intent with the result intent that screen returns: a token for the permissions asked,
 * from the settings signin.facebook.token (access token) and signin.facebook.id (user id).
 * [routeGraphToShop] sends the SDK's https calls to graph.<facebook domain> to the shop stand-in
 * (setting shop.backend, path /graph/...), which answers /me from its data; other https hosts are refused.
 */
object FacebookSignInStandIn {

    /** The result for the login intent [started] (the SDK's request travels in it). */
    fun result(started: Intent): Intent {
        val request = started.getBundleExtra("com.facebook.LoginFragment:Request")!!
            .getParcelable<LoginClient.Request>("request")!!
        val now = Date()
        // Every permission asked for is granted and none is declined, unlike the real login
        // screen, where the user can turn some down.
        val token = AccessToken(
            System.getProperty("signin.facebook.token", ""), request.applicationId,
            System.getProperty("signin.facebook.id", ""), request.permissions, emptySet(), emptySet(),
            AccessTokenSource.FACEBOOK_APPLICATION_WEB, Date(now.time + 3_600_000), now, Date(now.time + 3_600_000), "facebook"
        )
        return Intent().putExtra("com.facebook.LoginFragment:Result", LoginClient.Result.createTokenResult(request, token))
    }

    private var routed = false

    /** Installs the https handler once per JVM (the JDK takes one factory only). */
    fun routeGraphToShop() {
        if (routed) return
        try {
            URL.setURLStreamHandlerFactory { protocol -> if (protocol == "https") GraphToShop else null }
        } catch (e: Error) {
            // Already installed in this JVM by an earlier test sandbox; it reads shop.backend per call.
        }
        routed = true
    }

    private object GraphToShop : URLStreamHandler() {
        override fun openConnection(url: URL): URLConnection {
            if (url.host != "graph." + FacebookSdk.getFacebookDomain()) throw IOException("No https to ${url.host} under test")
            val shop = System.getProperty("shop.backend") ?: throw IOException("shop.backend is not set")
            return ShopConnection(url, URL(shop + "/graph" + url.file))
        }
    }

    /**
     * The call made plainly to [target] when read: the SDK asks for chunked streaming even on a GET,
     * which the JDK's HttpURLConnection (unlike Android's) turns into a failing write.
     */
    private class ShopConnection(url: URL, private val target: URL) : HttpURLConnection(url) {
        private var real: HttpURLConnection? = null

        /**
         * Request bodies are never sent, because getOutputStream is not overridden and so throws
         * UnknownServiceException as URLConnection does.
         */
        override fun connect() {
            if (real != null) return
            val c = target.openConnection() as HttpURLConnection
            c.requestMethod = method
            requestProperties.forEach { (key, values) -> values.forEach { c.addRequestProperty(key, it) } }
            real = c
            connected = true
        }

        private fun open(): HttpURLConnection = connect().let { real!! }
        override fun getResponseCode() = open().responseCode
        override fun getInputStream(): InputStream = open().inputStream
        override fun getErrorStream(): InputStream? = open().errorStream
        override fun getHeaderField(name: String?): String? = open().getHeaderField(name)
        override fun getHeaderField(n: Int): String? = open().getHeaderField(n)
        override fun getHeaderFieldKey(n: Int): String? = open().getHeaderFieldKey(n)
        override fun disconnect() { real?.disconnect() }
        override fun usingProxy() = false
    }
}
