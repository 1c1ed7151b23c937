package app

import app.AppDriver.findView
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.databinding.GettingStartedBinding
import app.ui.DashboardFragment
import app.ui.GettingStartedFragment
import app.ui.MyAppsFragment
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.obdaria.moviesmafia.ui.activities.AuthActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pusher.PusherServerStandIn
import shopbackend.ShopBackend
import java.io.File

/** Builder preview sign-in: the web sign-in keyed by the device id, credentials over the realtime channel. */
@RunWith(RobolectricTestRunner::class)
class PreviewSignInTest {

    private lateinit var backend: ShopBackend
    private lateinit var realtime: PusherServerStandIn

    @Before
    fun setUp() {
        // The legacy side menu (no primary_menu_status) carries the login row that opens the preview sign-in.
        val data = File("stubs/data/shop.json").reader().use { JsonParser.parseReader(it).asJsonObject }
        // Only the parsed copy is edited and served from a temp file, so the shared data file on
        // disk stays as it is.
        data.getAsJsonObject("default").getAsJsonObject("theme").getAsJsonObject("app_settings").getAsJsonObject("menu")
            .apply { remove("primary_menu_status"); addProperty("secondary_menu_status", 1) }
        val file = File.createTempFile("shop", ".json").apply { deleteOnExit(); writeText(data.toString()) }
        backend = ShopBackend(file.toPath())
        System.setProperty("shop.backend", backend.baseUrl)
        realtime = PusherServerStandIn.start(5000)
        System.setProperty("pusher.host", realtime.hostSetting())
    }

    @After
    fun tearDown() {
        AppDriver.stopBackend(backend)
        realtime.close()
        System.clearProperty("pusher.host")
    }

    @Test
    fun theWebSignInSendsTheAdminTokenOverTheChannelAndTheAccountsAppsShow() {
        val app = RuntimeEnvironment.getApplication()
        // The device id set here reappears as the deviceid query of the browser URL and at the end
        // of the channel name below.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "dev-42")
        // As on a device, where a manifest without android:process runs in the package's process (Robolectric
        // leaves it null, and WorkManager then starts no work in this process).
        app.applicationInfo.processName = app.packageName
        val home = AppDriver.startHome()
        val dashboard = home.supportFragmentManager.fragments.filterIsInstance<DashboardFragment>().single()
        ((dashboard.binding.amsTitleBar.getChildAt(1) as ViewGroup).getChildAt(0) as ImageView).performClick()
        assertTrue(AppDriver.waitUntil { findView(home.window.decorView, "Login") != null })
        findView(home.window.decorView, "Login")!!.performClick()
        // AuthActivity is built from the intent the Login row started, since Robolectric records
        // started activities without launching them.
        val auth = Robolectric.buildActivity(AuthActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        assertTrue(AppDriver.waitUntil { auth.supportFragmentManager.fragments.any { it is GettingStartedFragment } })
        findView(auth.window.decorView, "Login")!!.performClick()

        val browser = shadowOf(auth).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://console.builder.example/sign-in?deviceid=dev-42", browser.dataString)
        // The login worker subscribes this device's channel; the console then sends the credentials on it.
        assertTrue(AppDriver.waitUntil { realtime.subscribers("ObvoMexdev-42") == 1 })
        // The event carries only admin_token; the app is expected to store it and start a new
        // activity from the application.
        realtime.publish("ObvoMexdev-42", "App/Events/Senddatatoapp", JsonObject().apply { addProperty("admin_token", "admin-7") }.toString())

        val prefs = app.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        // peekNextStartedActivity leaves the intent queued, so nextStartedActivity on the next
        // line still returns it.
        assertTrue(AppDriver.waitUntil { prefs.getString("admin_token", null) == "admin-7" && shadowOf(app).peekNextStartedActivity() != null })
        val reopened = shadowOf(app).nextStartedActivity
        assertEquals(AuthActivity::class.java.name, reopened.component?.className)
        val apps = Robolectric.buildActivity(AuthActivity::class.java, reopened).setup().get()
        // The reopened AuthActivity must land on the apps list and show an entry named Demo Blog.
        assertTrue(AppDriver.waitUntil { apps.supportFragmentManager.fragments.any { it is MyAppsFragment } && findView(apps.window.decorView, "Demo Blog") != null })
    }

    @Test
    fun continueOnTheGettingStartedScreenLoadsTheDefaultDataAndLeavesIt() {
        val auth = Robolectric.buildActivity(AuthActivity::class.java).setup().get()
        val start = auth.supportFragmentManager.fragments.filterIsInstance<GettingStartedFragment>().single()
        val binding = start.binding as GettingStartedBinding
        binding.btnContinue.performClick()
        assertTrue(AppDriver.waitUntil {
            // Leaving counts as done once the progress bar is gone and the app has either started
            // another activity or hidden the fragment.
            binding.progressBar.visibility == View.GONE && (shadowOf(auth).peekNextStartedActivity() != null || !start.isVisible)
        })
    }
}
