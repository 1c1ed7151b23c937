/*
 * Starts the app from MainActivity against a local ShopBackend loaded from stubs/data/shop.json
 * and drives it through the side menu to the post list, post detail, pages, search and the web
 * view. ContentScreens holds the shared setup. setUp starts the backend and publishes its URL in
 * the "shop.backend" system property, and tearDown drains the main looper before stopping it. Its
 * helpers walk shown views and Compose nodes, tap by text, and read the screen after a draw pass.
 * The tests take their expected titles and bodies from the same JSON, and they wait in
 * AppDriver.waitUntil because backend replies arrive on background threads.
 */
package app

import app.AppDriver.startHome
import app.AppDriver.composeNodes
import app.AppDriver.all
import app.AppDriver.shown
import android.graphics.Bitmap
import android.graphics.Canvas
import android.content.Context
import android.view.View
import android.webkit.CookieManager
import android.view.ViewGroup
import android.webkit.WebView
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.ui.BlogPostsFragment
import app.ui.BlogListFragment
import app.ui.DashboardFragment
import ui.WebViewFragment
import app.ui.SearchFragment
import app.ui.PageListFragment2
import app.ui.PostDetailFragment
import com.google.gson.JsonObject
import com.google.gson.JsonParser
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
import java.io.File

/** Content jobs from the program's start: post list, post detail, pages, search, web view. */
abstract class ContentScreens {

    /**
     * startBackendWithPosts replaces this field. tearDown stops whichever backend it holds last.
     */
    protected lateinit var backend: ShopBackend
    /**
     * JUnit builds a new instance for each test, so every test gets a freshly parsed copy. Tests
     * read expected values from it instead of hard-coding them.
     */
    protected val data: JsonObject = File("stubs/data/shop.json").reader().use { JsonParser.parseReader(it).asJsonObject }

    @Before
    fun setUp() {
        backend = AppDriver.startBackend()
    }

    @After
    fun tearDown() {
        AppDriver.stopBackend(backend)
    }

    /**
     * Pruning stops at the first hidden view, so nothing inside a hidden container is returned,
     * even a view that is itself visible. For a hidden root the result is empty.
     */
    protected fun views(view: View): List<View> =
        if (!view.isShown) emptyList() else listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /** Taps the clickable view or Compose element that holds the text. */
    protected fun tapText(root: View, text: String) {
        // Plain views are tried first, walking up from the matching TextView to a view with a
        // click listener. Only when none is found does the search move to Compose nodes, where
        // first() throws if no node shows the text.
        var view: View? = views(root).firstOrNull { it is TextView && it.text.toString() == text }
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        if (view != null) return run { view.performClick() }
        var node: SemanticsNode? = composeNodes(root)
            .first { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
        // The walk climbs semantics parents until a node offers OnClick. If the root is passed
        // without finding one, node becomes null and the !! below throws.
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /** The texts on screen after drawing it, as a person sees it: Compose lays out lazy lists when the screen is drawn. */
    protected fun seenTexts(home: HomeActivity): List<String> {
        // Drawing into a fixed 320x480 bitmap makes Compose place lazy-list items, so their texts
        // enter the semantics tree before visibleTexts reads it. Items that fall outside that size
        // may not be placed.
        home.window.decorView.draw(Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)))
        return AppDriver.visibleTexts(home)
    }

    /** Opens the side menu from the dashboard's title bar and taps the item. */
    protected fun openMenuItem(home: HomeActivity, title: String) {
        // single() fails unless exactly one visible DashboardFragment exists. The menu button is
        // then found by position: the first child of the title bar's second child, cast to
        // ImageView. A change to the title bar's layout breaks this lookup.
        val dashboard = shown(home).filterIsInstance<DashboardFragment>().single()
        ((dashboard.binding.amsTitleBar.getChildAt(1) as ViewGroup).getChildAt(0) as ImageView).performClick()
        // The menu opens asynchronously, so the code waits until the item's title shows before
        // tapping it.
        assertTrue(AppDriver.waitUntil { title in seenTexts(home) })
        tapText(home.window.decorView, title)
    }

    /** Starts the stand-in on shop.json with [extra] more posts (enough for a second page): copies of the stored ones, older, titled "Archive n". */
    protected fun startBackendWithPosts(extra: Int) {
        // Closes the backend that setUp started. The property is then pointed at the new one, so
        // an app started afterwards talks to it.
        backend.close()
        val copy = data.deepCopy()
        val posts = copy["posts"].asJsonArray
        val stored = posts.map { it.asJsonObject }
        // n % stored.size cycles through the stored posts. For example, with 4 stored posts,
        // Archive 5 copies stored[1].
        for (n in 1..extra) posts.add(stored[n % stored.size].deepCopy().apply {
            addProperty("id", 1000 + n)
            addProperty("slug", "archive-$n")
            addProperty("title", "Archive $n")
            addProperty("sticky", false)
            // Day 29 - n gives 28 for n = 1 and 09 for n = 20, so higher n means an older post.
            // The dates stay valid only while extra is at most 28.
            addProperty("date", "2025-01-%02dT09:00:00".format(29 - n))
        })
        // The temp file is deleted when the JVM exits, not when the test ends.
        val file = File.createTempFile("shop", ".json").apply { deleteOnExit(); writeText(copy.toString()) }
        backend = ShopBackend(file.toPath())
        System.setProperty("shop.backend", backend.baseUrl)
    }

    /** Scrolls every Compose list on screen to its last item, as a person does to page on. */
    protected fun scrollToEnd(home: HomeActivity) {
        // Each node exposing ScrollBy is scrolled 100000 px down, far past any list height, so
        // every list reaches its end. Callers repeat this inside waitUntil because each loaded
        // page lengthens the list.
        composeNodes(home.window.decorView).mapNotNull { it.config.getOrNull(SemanticsActions.ScrollBy) }
            .forEach { it.action!!.invoke(0f, 100000f) }
    }
}

@RunWith(RobolectricTestRunner::class)
class ContentTest : ContentScreens() {
    @Test
    fun postListPagesToASecondPage() {
        startBackendWithPosts(20)
        val home = startHome()
        openMenuItem(home, "Blog")
        // maxBy works on the raw date strings because their fixed-width year-month-day form sorts
        // in time order.
        val newest = data["posts"].asJsonArray.map { it.asJsonObject }.maxBy { it["date"].asString }["title"].asString
        assertTrue(AppDriver.waitUntil { shown(home).any { it is BlogPostsFragment } && newest in seenTexts(home) })
        // The oldest archive post must be absent from the first page. Its appearance after
        // scrolling then proves that a further page was loaded.
        assertTrue("Archive 20" !in seenTexts(home))
        assertTrue(AppDriver.waitUntil {
            scrollToEnd(home)
            "Archive 20" in seenTexts(home)
        })
    }

    @Test
    fun aPageListOpensAPage() {
        val home = startHome()
        openMenuItem(home, "All pages")
        // first() throws if the data holds no page with id 403, so the test depends on that entry.
        val page = data["pages"].asJsonArray.map { it.asJsonObject }.first { it["id"].asInt == 403 }
        val title = page["title"].asString
        assertTrue(AppDriver.waitUntil { shown(home).any { it is PageListFragment2 } && title in seenTexts(home) })
        tapText(home.window.decorView, title)
        assertTrue(AppDriver.waitUntil {
            val detail = shown(home).filterIsInstance<PostDetailFragment>().singleOrNull()
            val body = detail?.view?.let { views(it).filterIsInstance<WebView>().firstOrNull() }
            // Three things must hold together: the fragment received the page id as the string
            // "403", the title is on screen, and the detail WebView got the page's HTML through
            // loadDataWithBaseURL.
            detail?.arguments?.getString("pageId") == "403" && title in seenTexts(home) &&
                body != null && shadowOf(body).lastLoadDataWithBaseURL?.data == page["content"].asString
        })
    }

    @Test
    fun aSearchFindsAProductAndAPost() {
        val home = startHome()
        openMenuItem(home, "Search")
        assertTrue(AppDriver.waitUntil { shown(home).any { it is SearchFragment } })
        // single() requires exactly one shown EditText on the search screen.
        val field = views(home.window.decorView).filterIsInstance<EditText>().single()
        field.setText("jacket")
        // Calling onEditorAction directly sends the search action without a keyboard.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val post = data["posts"].asJsonArray.map { it.asJsonObject }.first { it["id"].asInt == 303 }["title"].asString
        assertTrue(AppDriver.waitUntil { shown(home).any { it is BlogListFragment } && "Denim Jacket" in seenTexts(home) })
        assertTrue(AppDriver.waitUntil {
            // Scrolling each RecyclerView to its last position makes the rows below get bound.
            // adapter!! throws when a list has no adapter, and an empty adapter gives position -1.
            views(home.window.decorView).filterIsInstance<RecyclerView>().forEach { it.scrollToPosition(it.adapter!!.itemCount - 1) }
            post in seenTexts(home)
        })
    }

    /**
     * Only the body is kept and the status is dropped. A failed call therefore shows up later as a
     * JSON parse or lookup error.
     */
    protected fun call(route: String, body: String?, token: String? = null) = AppDriver.call(backend, route, body, token).second

    @Test
    fun theWebViewLoadsTheMenuPageWithTheLoginCookie() {
        // Logs in and stores the login data and the auth cookies before the app starts, so the app
        // comes up signed in.
        val loginData = call("login", """{"username":"demo","password":"demo1234","login_type":"0"}""")
        val token = JsonParser.parseString(loginData).asJsonObject["access_token"].asString
        val cookies = JsonParser.parseString(call("get_user_auth_cookies", null, token)).asJsonObject
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("CMS_SHARED_PREFERENCES", 0).edit()
            .putBoolean("isLoggedIn", true).putString("login_data", loginData).putString("auth_cookies", cookies.toString()).commit()
        val home = startHome()
        openMenuItem(home, "Contact us")
        val url = backend.baseUrl + "/shop/contact"
        assertTrue(AppDriver.waitUntil {
            shown(home).any { it is WebViewFragment } &&
                views(home.window.decorView).filterIsInstance<WebView>().any { shadowOf(it).lastLoadedUrl == url }
        })
        // The expected cookie name joins a fixed prefix with cookie_hash, and its value is the
        // matching field from the same cookie reply.
        assertEquals("wordpress_logged_in_${cookies["cookie_hash"].asString}=${cookies["wordpress_logged_in_"].asString}",
            CookieManager.getInstance().getCookie(url))
    }

    @Test
    fun aPostShowsItsTitleAndBody() {
        val home = startHome()
        openMenuItem(home, "Blog")
        // Post 302 has a featured image: the detail shows it and settles.
        val post = data["posts"].asJsonArray.map { it.asJsonObject }.first { it["id"].asInt == 302 }
        val title = post["title"].asString
        assertTrue(AppDriver.waitUntil { title in seenTexts(home) })
        tapText(home.window.decorView, title)
        // Its picture's placeholder asks for a frame on every frame until the picture shows (the looper is never idle
        // till then): draw and run the tasks one by one until it has loaded.
        val loaded = { coil.Coil.imageLoader(home).memoryCache!!.keys.any { it.key == "${backend.baseUrl}/assets/post302.png" } }
        var rounds = 0
        // At most 500 rounds are run. Each round draws, runs up to 20 single tasks (idle() would
        // not return while frames keep being requested) and sleeps 10 ms.
        while (rounds++ < 500 && !loaded()) {
            AppDriver.draw(home)
            repeat(20) { shadowOf(android.os.Looper.getMainLooper()).runOneTask() }
            Thread.sleep(10)
        }
        assertTrue(loaded())
        assertTrue(AppDriver.waitUntil {
            val detail = shown(home).filterIsInstance<PostDetailFragment>().singleOrNull()
            val body = detail?.view?.let { views(it).filterIsInstance<WebView>().firstOrNull() }
            title in seenTexts(home) && body != null &&
                shadowOf(body).lastLoadDataWithBaseURL?.data == post["content"].asString
        })
    }
}
