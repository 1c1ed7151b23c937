package app

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.obdaria.moviesmafia.ui.activities.HomeActivity
import com.obdaria.moviesmafia.ui.activities.MainActivity
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Shadows.shadowOf
import shopbackend.ShopBackend
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonParser
import java.time.Duration

/** Runs the app against the shop stand-in: starts the stand-in, points the app at it, waits, reads and saves screens. */
object AppDriver {

    /**
     * The app reads the backend address from the "shop.backend" property, so this must be set
     * before any activity starts.
     */
    fun startBackend(): ShopBackend = ShopBackend.start().also { System.setProperty("shop.backend", it.baseUrl) }

    /** Ends a test: runs what the screens left queued on the main looper (Robolectric drops those messages between tests,
     *  while Compose's process-wide AndroidUiDispatcher.Main would keep counting its dispatch as pending and never run a
     *  later test's composition), then stops the stand-in. */
    fun stopBackend(backend: ShopBackend) {
        // Idling before close lets queued work still reach a running backend.
        shadowOf(Looper.getMainLooper()).idle()
        backend.close()
        System.clearProperty("shop.backend")
    }

    /** Calls the stand-in directly (JSON body, bearer [token]), for seeding and checking its state: the status and the answer. */
    fun call(backend: ShopBackend, route: String, body: String?, token: String? = null): Pair<Int, String> {
        val c = URL("${backend.baseUrl}/api/v1/$route").openConnection() as HttpURLConnection
        c.setRequestProperty("Content-Type", "application/json")
        token?.let { c.setRequestProperty("Authorization", "Bearer $it") }
        // Without a body the connection keeps its default GET.
        if (body != null) {
            c.requestMethod = "POST"
            c.doOutput = true
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        val code = c.responseCode
        // For statuses of 400 and up, inputStream throws an IOException, so errorStream is read
        // instead.
        return code to (if (code < 400) c.inputStream else c.errorStream).reader().use { it.readText() }
    }

    /** Logs [user] in at the stand-in and stores what the app's login stores (LoginFragment.persistLogin and the profile observer); the access token. */
    fun signIn(backend: ShopBackend, user: String, password: String): String {
        val loginData = call(backend, "login", """{"username":"$user","password":"$password","login_type":"0"}""").second
        val token = JsonParser.parseString(loginData).asJsonObject["access_token"].asString
        // commit is synchronous, so an activity built right afterwards reads the login.
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("CMS_SHARED_PREFERENCES", 0).edit()
            .putBoolean("isLoggedIn", true).putString("login_data", loginData)
            .putString("user_profile_data", call(backend, "get_user_profile", null, token).second).commit()
        return token
    }

    /** Lets the main looper and the app's background calls run until [done] or the time runs out. */
    fun waitUntil(seconds: Long = 20, done: () -> Boolean): Boolean {
        // Wall-clock time, because the app's background calls run on real threads.
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            // Advances the looper's clock by 100 ms each round, running delayed tasks that fall
            // due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return true
            // Gives the background threads real time to answer.
            Thread.sleep(50)
        }
        // One last check after time runs out, so a condition met during the final sleep still
        // counts.
        return done()
    }

    /** The texts a person sees on the activity's screen, views and Compose alike. */
    fun visibleTexts(activity: Activity): List<String> {
        val texts = ArrayList<String>()
        collect(activity.window.decorView, texts)
        return texts
    }

    private fun collect(view: View, texts: MutableList<String>) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) texts.add(view.text.toString())
        // The unmerged tree is read so each Text node counts on its own.
        if (view is ViewRootForTest) collect(view.semanticsOwner.unmergedRootSemanticsNode, texts)
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), texts)
    }

    private fun collect(node: SemanticsNode, texts: MutableList<String>) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { if (it.isNotBlank()) texts.add(it.text) }
        node.children.forEach { collect(it, texts) }
    }

    /** Draws the screen: Compose measures lazy lists' new items and Coil sizes its pictures in a draw pass, which Robolectric runs only on request. */
    fun draw(activity: Activity) = activity.window.decorView.let {
        // createBitmap throws on a zero width or height, which an unlaid view has; 1 is the floor.
        it.draw(Canvas(Bitmap.createBitmap(maxOf(it.width, 1), maxOf(it.height, 1), Bitmap.Config.ARGB_8888)))
    }

    /** Saves a PNG of the activity's screen under target/screens/. */
    fun snapshot(activity: Activity, name: String): File {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png")
        // The path is relative to the working directory; mkdirs does nothing if it already exists.
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /** Starts the program (MainActivity) and builds the HomeActivity its splash routes to. */
    fun startHome(): HomeActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(AppDriver.waitUntil { shadowOf(main).peekNextStartedActivity() != null })
        val home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        AppDriver.waitUntil(3) { false }
        return home
    }

    /** The fragments on screen. */
    fun shown(home: HomeActivity): List<Fragment> = home.supportFragmentManager.fragments.filter { it.isVisible }

    fun composeNodes(view: View): List<SemanticsNode> {
        if (!view.isShown) return emptyList()
        // A hidden view contributes nothing, Compose nodes included.
        val own = if (view is ViewRootForTest) all(view.semanticsOwner.unmergedRootSemanticsNode) else emptyList()
        return own + if (view is ViewGroup) (0 until view.childCount).flatMap { composeNodes(view.getChildAt(it)) } else emptyList()
    }

    fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    /** Taps the Compose node showing [text] (or the nearest clickable node above it). */
    fun tapText(root: View, text: String) {
        var node: SemanticsNode? = composeNodes(root)
            .first { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /** The shown text view showing [text]. */
    fun findView(view: View, text: String): View? = when {
        view is TextView && view.isShown && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findView(view.getChildAt(it), text) }
        else -> null
    }

    /** Clicks the shown view showing [text] (or the nearest clickable view above it). */
    fun tapView(root: View, text: String) {
        var v: View? = findView(root, text)
        // The climb ends at the first non-View parent; finding no clicker fails on the !! below.
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        v!!.performClick()
    }
}
