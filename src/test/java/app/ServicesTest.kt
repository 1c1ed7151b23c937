/*
 * Covers services reached from the app's start: Firebase topic subscription and push
 * notifications, connectivity callbacks driving the startup retry screen, the app-open ad unit,
 * runtime permission requests, the app chooser behind the menu's login row, crash reporting to a
 * Sentry server, and the floating chat button. setUp gives each test its own ShopBackend. useData
 * swaps it for one whose theme section of shop.json has been edited, so useData must run before
 * any activity starts. The "shop.backend" property always names the current backend. Most checks
 * read Robolectric shadows (notifications, permission requests, started intents) rather than real
 * system state.
 */
package app

import app.AppDriver.startHome
import app.AppDriver.findView
import android.app.NotificationManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.core.app.NotificationCompat
import app.ui.HomeFragment
import app.ui.StartupFragment
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.provider.FirebaseInitProvider
import com.obdaria.moviesmafia.services.CustomFirebaseService
import com.obdaria.moviesmafia.ui.activities.HomeActivity
import com.obdaria.moviesmafia.ui.activities.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import shopbackend.ShopBackend
import android.Manifest
import android.content.pm.PackageManager
import app.ui.SplashFragment
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.view.View
import app.ui.DashboardFragment
import app.ui.ChatFragment
import app.ui.MyAppsFragment
import com.obdaria.moviesmafia.ui.activities.AuthActivity

/** Outside services reached from the program's start: push, connectivity watch, app-open ad, permissions. */
@RunWith(RobolectricTestRunner::class)
class ServicesTest {

    /**
     * useData reassigns this field. tearDown stops whichever backend is current.
     */
    private lateinit var backend: ShopBackend

    @Before
    fun setUp() {
        backend = AppDriver.startBackend()
    }

    @After
    fun tearDown() {
        AppDriver.stopBackend(backend)
    }

    @Test
    fun theStartSubscribesToTheAppTopicAndAPushMessagePostsItsNotification() {
        // Firebase is set up by hand through FirebaseInitProvider, registered under the package
        // name plus ".firebaseinitprovider", because the app's Firebase calls need an initialised
        // default app.
        val app = RuntimeEnvironment.getApplication()
        // As the platform installs the manifest's providers at process start (Robolectric does not).
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, app.packageName + ".firebaseinitprovider")
        // The start path requests the topic subscription. The assertion after this finds it by the
        // package name plus "-android" in Firebase's preference queue.
        startHome()
        // No messaging service here: the subscription waits in Firebase's pending topic queue.
        assertTrue(app.getSharedPreferences("com.google.android.gms.appid", 0)
            .getString("topic_operation_queue", "")!!.contains("S!${app.packageName}-android"))
        val message = RemoteMessage.Builder("1234@fcm.googleapis.com").setMessageId("m-1")
            .addData("gcm.n.e", "1").addData("gcm.n.title", "Summer sale").addData("gcm.n.body", "Shirts 20% off today").build()
        // As the library hands a delivered message to the app's messaging service.
        Robolectric.buildService(CustomFirebaseService::class.java).create().get()
            .handleIntent(message.toIntent().setAction("com.google.android.c2dm.intent.RECEIVE"))
        // single() also checks that exactly one notification was posted. The assertions then
        // compare its title, text and channel.
        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        val posted = shadowOf(manager).allNotifications.single()
        assertEquals("Summer sale", posted.extras.getString(NotificationCompat.EXTRA_TITLE))
        assertEquals("Shirts 20% off today", posted.extras.getString(NotificationCompat.EXTRA_TEXT))
        assertEquals("my_channel_01", posted.channelId)
    }

    private fun setOnline(online: Boolean) {
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // cm.activeNetwork can be null. The !! calls below would then throw.
        val network = cm.activeNetwork
        // Capabilities with no transport stand for offline, and adding WIFI stands for online. The
        // shadow stores them for the current network before the callbacks fire.
        val caps = ShadowNetworkCapabilities.newInstance()
        if (online) shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(network, caps)
        // toList copies the callbacks first, so a callback that unregisters while the loop runs
        // does not disturb it.
        shadowOf(cm).networkCallbacks.toList().forEach { if (online) it.onAvailable(network!!) else it.onLost(network!!) }
    }

    @Test
    fun losingTheNetworkShowsTheRetryScreenAndRegainingItGoesOn() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The predicate is always false, so this waits the full 2 seconds for startup to settle
        // before the network drops.
        AppDriver.waitUntil(2) { false }
        setOnline(false)
        val shown = { main.supportFragmentManager.fragments.filter { it.isVisible } }
        assertTrue(AppDriver.waitUntil { shown().any { it is StartupFragment } })
        // While offline, the retry screen's pull-to-refresh is disabled.
        assertFalse((shown().first { it is StartupFragment } as StartupFragment).binding.refreshLayout.isEnabled)
        setOnline(true)
        assertTrue(AppDriver.waitUntil { shown().none { it is StartupFragment } && shown().any { it is HomeFragment } })
    }

    private fun useData(change: (JsonObject) -> Unit) {
        backend.close()
        val data = File("stubs/data/shop.json").reader().use { JsonParser.parseReader(it).asJsonObject }
        // Only default.theme is handed to [change]. The rest of shop.json is saved as it was read.
        change(data.getAsJsonObject("default").getAsJsonObject("theme"))
        val file = File.createTempFile("shop", ".json").apply { deleteOnExit(); writeText(data.toString()) }
        backend = ShopBackend(file.toPath())
        System.setProperty("shop.backend", backend.baseUrl)
    }

    @Test
    fun theSplashGoesOnPastTheAppOpenAd() {
        useData { theme ->
            theme.getAsJsonObject("app_monetization").add("app_monetization_data", JsonArray().apply {
                add(JsonObject().apply {
                    addProperty("type", "app_open"); addProperty("ad_status", "Active"); addProperty("android_ad_unit_id", "unit-open-1")
                })
            })
        }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waits until the splash has started HomeActivity, which shows that the ad step did not
        // block the route onward.
        assertTrue(AppDriver.waitUntil { shadowOf(main).peekNextStartedActivity()?.component?.className == HomeActivity::class.java.name })
        val splash = main.supportFragmentManager.fragments.filterIsInstance<SplashFragment>().single()
        assertEquals("unit-open-1", splash.adLoader.adUnitId)
    }

    @Test
    fun homeAsksForNotificationsThenTheServerNamedBatch() {
        // Switches on the camera and contacts flags in the theme's Android permission settings.
        useData { theme ->
            theme.getAsJsonObject("app_settings").getAsJsonObject("android_permissions").apply {
                addProperty("is_enable_camera_permission", 1); addProperty("is_enable_contacts_permission", 1)
            }
        }
        val home = startHome()
        // The first request made after the home screen starts must be POST_NOTIFICATIONS alone.
        val first = shadowOf(home).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), first.requestedPermissions.toList())
        // The user answers the notification prompt.
        home.onRequestPermissionsResult(first.requestCode, first.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        // After the denial, the next request must be a batch holding camera, contacts and media
        // images but not RECORD_AUDIO.
        val batch = shadowOf(home).lastRequestedPermission.requestedPermissions.toList()
        assertTrue(batch.containsAll(listOf(Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS, Manifest.permission.READ_MEDIA_IMAGES)))
        assertFalse(batch.contains(Manifest.permission.RECORD_AUDIO))
    }

    @Test
    fun anAppChosenInThePreviewListRestartsWithItsCredentials() {
        // The token the sign-in channel stores after the web sign-in (listeners.storeLoginToken).
        RuntimeEnvironment.getApplication().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            .edit().putString("admin_token", "admin-1").apply()
        // The legacy side menu (no primary_menu_status) carries the login row that opens the preview sign-in.
        useData { theme ->
            theme.getAsJsonObject("app_settings").getAsJsonObject("menu").apply { remove("primary_menu_status"); addProperty("secondary_menu_status", 1) }
        }
        val home = startHome()
        // startHome has already waited 3 seconds. This waits a full 3 more, since the predicate is
        // false.
        AppDriver.waitUntil(3) { false }
        val dashboard = home.supportFragmentManager.fragments.filterIsInstance<DashboardFragment>().single()
        ((dashboard.binding.amsTitleBar.getChildAt(1) as ViewGroup).getChildAt(0) as ImageView).performClick()
        // The login row appears only once the side menu has opened.
        assertTrue(AppDriver.waitUntil { findView(home.window.decorView, "Login") != null })
        findView(home.window.decorView, "Login")!!.performClick()
        // AuthActivity is built from the intent that HomeActivity started, as the platform would
        // do.
        val auth = Robolectric.buildActivity(AuthActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        assertTrue(AppDriver.waitUntil { auth.supportFragmentManager.fragments.any { it is MyAppsFragment } && findView(auth.window.decorView, "Demo Blog") != null })
        (findView(auth.window.decorView, "Demo Blog")!!.parent.parent as View).performClick()
        val prefs = auth.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        // Compares the stored client id and secret as a pair, so a mismatch reports both values.
        assertEquals("blog-client" to "blog-secret", prefs.getString("client_id", null) to prefs.getString("client_secret", null))
        // Choosing an app restarts the program at MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(auth).nextStartedActivity.component?.className)
    }

    @Test
    fun aCrashReachesTheSentryStandIn() {
        sentry.SentryServerStandIn.start().use { sentry ->
            System.setProperty("sentry.dsn", sentry.dsn())
            // Starts the app so that its crash handling is set up before the exception is raised.
            startHome()
            // The platform hands an uncaught exception to the default handler.
            Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), IllegalStateException("crash at checkout"))
            // The event arrives asynchronously, so the code waits until the server records a fatal
            // event whose exception text matches.
            assertTrue(AppDriver.waitUntil { sentry.events().any { it.level == "fatal" && it.exception == "IllegalStateException: crash at checkout" } })
            System.clearProperty("sentry.dsn")
        }
    }

    @Test
    fun theFloatingChatButtonShowsAndOpensTheChat() {
        useData { theme ->
            theme.getAsJsonObject("subscription_add_ons").add("customer_support_modules", JsonParser.parseString(
                """{"status":1,"chatSetting":{"showFloatingChatIcon":1,"floatingChatIconName":"chat.png","floatingChatIconType":"black"},
                "data":[{"module":"intercom","module_status":1,"module_data":{"show_chat_on_all_screen":1,"android_app_id":"app-1","android_api_key":"key-1"}}]}"""))
        }
        val home = startHome()
        // The floating chat button is read from the activity's binding.
        val float = home.mBinding.imgChatFloat
        // Waits until the chat settings from the data make the button appear.
        assertTrue(AppDriver.waitUntil { float.isShown })
        float.performClick()
        assertTrue(AppDriver.waitUntil { home.supportFragmentManager.fragments.any { it is ChatFragment && it.isVisible } })
        // Once the chat screen is open, the floating button is hidden.
        assertFalse(float.isShown)
        // The chat view starts with the store's Intercom settings (provider 6).
        assertTrue(AppDriver.visibleTexts(home).any { "6" in it && "app-1" in it })
    }
}
