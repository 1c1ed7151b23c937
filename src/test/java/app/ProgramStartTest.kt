package app

import android.content.Context
import android.net.ConnectivityManager
import androidx.test.core.app.ApplicationProvider
import app.ui.StartupFragment
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.ui.activities.HomeActivity
import com.obdaria.moviesmafia.ui.activities.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import shopbackend.ShopBackend

/** The program's start from MainActivity against the shop stand-in. */
@RunWith(RobolectricTestRunner::class)
class ProgramStartTest {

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
    fun startLeavesTheSplashForTheScreenTheDefaultDataChooses() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waiting with peekNextStartedActivity keeps the intent queued for nextStartedActivity on
        // the next line.
        assertTrue(AppDriver.waitUntil { shadowOf(activity).peekNextStartedActivity() != null })
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, next.component!!.className)
        val saved = ApiData.getDefaultData(activity)
        assertEquals("Demo Shop", saved.app_name)
    }

    @Test
    fun lostNetworkShowsTheRetryScreenAndItsReturnLoadsTheDefaultData() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val connectivity = shadowOf(context.getSystemService(ConnectivityManager::class.java))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The active network is read after setup, so the callbacks the start registered are
        // already in place.
        val network = context.getSystemService(ConnectivityManager::class.java).activeNetwork!!
        // Calling onLost on every registered callback stands in for the connection dropping.
        connectivity.networkCallbacks.forEach { it.onLost(network) }
        assertTrue(AppDriver.waitUntil {
            activity.supportFragmentManager.findFragmentById(com.obdaria.moviesmafia.R.id.container) is StartupFragment
        })
        // Saving empty default data first means the final assertion can pass only if the data is
        // fetched again after the network returns.
        ApiData.getInstance().saveDefaultData(context, "")
        connectivity.networkCallbacks.forEach { it.onAvailable(network) }
        assertTrue(AppDriver.waitUntil {
            activity.supportFragmentManager.findFragmentById(com.obdaria.moviesmafia.R.id.container) !is StartupFragment
        })
        assertEquals("Demo Shop", ApiData.getDefaultData(activity).app_name)
    }

    @Test
    fun aNewInitTimestampWhoseDefaultDataFailsIsNotKeptForTheNextStart() {
        val prefs = ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        // commit writes synchronously, so the old timestamp is stored before the activity starts.
        prefs.edit().putString("init_timestamp", "old").commit()
        // A back end that reports new init data and then fails the default data.
        val defaultCalls = java.util.concurrent.atomic.AtomicInteger()
        val failing = com.sun.net.httpserver.HttpServer.create(java.net.InetSocketAddress("127.0.0.1", 0), 0)
        // Any path ending in /init gets 200 with init_updated_at set to new, while every other
        // path, including /api/default, gets 500; only exact /api/default requests are counted.
        failing.createContext("/") { exchange ->
            val init = exchange.requestURI.path.endsWith("/init")
            if (exchange.requestURI.path == "/api/default") defaultCalls.incrementAndGet()
            val body = (if (init) """{"init_updated_at":"new"}""" else """{"message":"down"}""").toByteArray()
            exchange.sendResponseHeaders(if (init) 200 else 500, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        failing.start()
        System.setProperty("shop.backend", "http://127.0.0.1:${failing.address.port}")
        try {
            Robolectric.buildActivity(MainActivity::class.java).setup()
            // Waiting for a default-data call first shows that the failing request happened before
            // the timestamp is checked.
            assertTrue(AppDriver.waitUntil { defaultCalls.get() > 0 })
            // The stored init_timestamp must be removed, neither kept as old nor replaced by new.
            assertTrue(AppDriver.waitUntil { !prefs.contains("init_timestamp") })
        } finally {
            // Stopped in finally, so a failed assertion does not leave the server bound.
            failing.stop(0)
        }
    }
}
