/*
 * A Robolectric walk through the app by touch at a 360 x 740 dp size. Each test starts a
 * ShopBackend first and stops it afterwards. The walk goes home, product, search, menu, four
 * bottom tabs, profile, login, password, signed-in profile and exit sheet, and at each stop look
 * saves a PNG, prints the shown view tree and checks layout. Touches are real down and up
 * MotionEvents sent to the window's root, so they go through hit-testing. performClick would skip
 * that.
 */
package app

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.AppDriver.composeNodes
import app.AppDriver.shown
import app.ui.AccountSheetFragment
import app.ui.DashboardFragment
import app.ui.HomeFragment
import app.ui.LoginFragment
import app.ui.ProductDetailFragment
import app.ui.ProfileFragment
import app.ui.SearchFragment
import com.obdaria.moviesmafia.ui.activities.HomeActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import shopbackend.ShopBackend
import androidx.compose.ui.text.AnnotatedString

/**
 * Walks the program from its start by touch on a phone of 360 x 740 dp, with native graphics: on each screen every
 * shown text, control and Compose host has a size and lies on the screen (or in a list or scroller that can bring it
 * there), and each touch, sent as a finger's down and up at the middle of what it aims at, reaches it. Prints each
 * shown view's place and saves each screen as target/screens/phone-NN-name.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
class PhoneScreensTest {

    private lateinit var backend: ShopBackend
    /**
     * Numbers the saved pictures. It is incremented before use, so the first file is phone-01.
     */
    private var screen = 0

    @Before
    fun setUp() {
        backend = AppDriver.startBackend()
    }

    @After
    fun tearDown() = AppDriver.stopBackend(backend)

    /**
     * Window coordinates, in the same space as the root's width and height and the events press
     * sends to the root.
     */
    private fun place(v: View) = IntArray(2).also { v.getLocationInWindow(it) }

    /**
     * Containers whose children may lie off screen and still be reachable by scrolling.
     */
    private fun scrolls(v: View) = v is ScrollView || v is NestedScrollView || v is RecyclerView || v is AbsListView || v is ViewPager2

    /** Prints and saves the screen of [root]'s window, and checks each shown text, control and Compose host in it. */
    private fun look(root: View, name: String) {
        // A condition that is never true makes waitUntil wait out its whole limit, so the screen
        // settles before it is drawn.
        AppDriver.waitUntil(2) { false }
        val bitmap = android.graphics.Bitmap.createBitmap(root.width, root.height, android.graphics.Bitmap.Config.ARGB_8888)
        root.draw(android.graphics.Canvas(bitmap))
        // The third call, for example, named "search", writes target/screens/phone-03-search.png.
        val file = java.io.File("target/screens/phone-%02d-%s.png".format(++screen, name))
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        println("== $file")
        val views = shownViews(root)
        for (v in views) {
            val (x, y) = place(v)
            // Only ids whose top byte is 0x01 or 0x7f are looked up as entry names. Other ids, and
            // failed lookups, print as an empty string.
            val id = if (v.id ushr 24 in listOf(0x01, 0x7f)) runCatching { v.resources.getResourceEntryName(v.id) }.getOrDefault("") else ""
            val text = (v as? TextView)?.text?.takeIf { it.isNotBlank() }
            // The view plus its ancestors, used only to indent the printed tree.
            val depth = generateSequence(v) { it.parent as? View }.count()
            println("  ".repeat(depth) + "${v.javaClass.simpleName} $id [$x,$y ${v.width}x${v.height}]" + (text?.let { " \"$it\"" } ?: ""))
            // Only ViewGroups can be empty here, so a clickable leaf view is always checked.
            val empty = v is ViewGroup && (0 until v.childCount).none { v.getChildAt(it).isShown }
            // A view is checked only when it has text, is clickable with something shown in it, or
            // is a Compose host whose first child draws. Everything else is printed but not
            // asserted.
            if (text == null && !(v.isClickable && !empty) && !(v is AbstractComposeView && v.childCount > 0 && draws(v.getChildAt(0)))) continue
            assertTrue("$id $v is 0 px", v.width > 0 && v.height > 0)
            val inScroller = generateSequence(v.parent as? View) { it.parent as? View }.any { scrolls(it) }
            // One pixel of slack at the right and bottom: a view at y 700 with height 41 passes on
            // a 740 px root, since 741 <= 741.
            assertTrue("$id $v is off the screen", inScroller || (x >= 0 && y >= 0 && x + v.width <= root.width + 1 && y + v.height <= root.height + 1))
            val cx = x + v.width / 2; val cy = y + v.height / 2
            // Inside a scroller, a view whose centre is scrolled out of sight cannot be touched
            // there, so the cover check is skipped.
            if (inScroller && !android.graphics.Rect().also { v.getGlobalVisibleRect(it) }.contains(cx, cy)) continue
            // A cover is a later view in the depth-first order that is neither an ancestor nor a
            // descendant of v, draws something, and has a visible rectangle holding v's centre.
            val cover = views.drop(views.indexOf(v) + 1).firstOrNull { w ->
                w !in generateSequence(v.parent as? View) { it.parent as? View } && generateSequence(w) { it.parent as? View }.none { it === v } && draws(w) &&
                    android.graphics.Rect().also { w.getGlobalVisibleRect(it) }.contains(cx, cy)
            }
            assertTrue("$id $v is covered by $cover", cover == null)
        }
    }

    /**
     * Depth-first, parents before children. A hidden view drops its whole subtree.
     */
    private fun shownViews(v: View): List<View> = if (!v.isShown) emptyList() else
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { shownViews(v.getChildAt(it)) } else emptyList()

    /** Whether [w] paints over what lies under it: a text, a picture, a background or Compose content. */
    private fun draws(w: View) = (w is TextView && w.text.isNotBlank()) || (w is ImageView && w.drawable != null) ||
        (w.background?.let { it !is android.graphics.drawable.ColorDrawable || it.alpha > 0 } == true) ||
        (w is androidx.compose.ui.platform.ViewRootForTest && w.semanticsOwner.unmergedRootSemanticsNode.children.isNotEmpty())

    /** A finger's tap at ([x], [y]) of [root]'s window. */
    private fun press(root: View, x: Float, y: Float) {
        // Down at t and up 50 ms later at the same point make one tap. The wait lets the app react
        // before the next step.
        val t = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        AppDriver.waitUntil(1) { false }
    }

    private fun touch(v: View) {
        val (x, y) = place(v)
        // The centre in window coordinates is sent to the root view, as a real finger would reach
        // it.
        press(v.rootView, x + v.width / 2f, y + v.height / 2f)
    }

    /** Touches the Compose element showing [text], in the middle of its clickable element. */
    private fun touch(root: View, text: String) {
        // The first node showing the exact text is used, then the walk climbs to its nearest
        // ancestor with a click action. If there is none, node!! fails the test.
        var node: SemanticsNode? = composeNodes(root).first { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        val box = node!!.boundsInWindow
        // Checks the size and the vertical bounds on the window.
        assertTrue("\"$text\" is 0 px or off the screen", box.width > 0 && box.height > 0 && box.top >= 0 && box.bottom <= root.height + 1)
        press(root, box.center.x, box.center.y)
    }

    private fun type(root: View, label: String, value: String) {
        var node: SemanticsNode? = composeNodes(root).first { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == label } == true }
        // Climbs from the label to the node that accepts text and sets the value through semantics
        // rather than by keystrokes.
        while (node != null && node.config.getOrNull(SemanticsActions.SetText) == null) node = node.parent
        node!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
    }

    /**
     * Picks the bottom bar child that holds a view found under the given name, and touches its
     * centre.
     */
    private fun tab(home: HomeActivity, name: String) = home.mBinding.amsBottomBar.let { bar ->
        touch((0 until bar.childCount).map { bar.getChildAt(it) }.first { AppDriver.findView(it, name) != null })
    }

    @Test
    fun eachScreenWithinThreeTouchesOfTheStartFitsAPhoneAndTakesItsTouches() {
        val home = AppDriver.startHome()
        val root = home.window.decorView
        look(root, "home")
        touch(root, "Classic Tee")
        assertTrue(AppDriver.waitUntil { shown(home).any { it is ProductDetailFragment } })
        look(root, "product")
        home.onBackPressedDispatcher.onBackPressed()
        assertTrue(AppDriver.waitUntil { shown(home).any { it is DashboardFragment } })
        // The title bar's second child holds its buttons by position. The asserts below confirm
        // the picks: child 2's first child opens search, and child 0 opens the menu.
        val bar = shown(home).filterIsInstance<DashboardFragment>().single().binding.amsTitleBar.getChildAt(1) as ViewGroup
        touch(((bar.getChildAt(2) as ViewGroup).getChildAt(0)))
        assertTrue(AppDriver.waitUntil { shown(home).any { it is SearchFragment } && shownViews(root).any { it is android.widget.EditText } })
        look(root, "search")
        home.onBackPressedDispatcher.onBackPressed()
        assertTrue(AppDriver.waitUntil { shown(home).any { it is DashboardFragment } })
        touch(bar.getChildAt(0) as ImageView)
        assertTrue(AppDriver.waitUntil { shown(home).any { it is HomeFragment } })
        look(root, "menu")
        // Profile comes last so the login button below is on screen.
        for (name in listOf("Categories", "Cart", "Settings", "Profile")) {
            tab(home, name)
            look(root, name)
        }
        assertTrue(shown(home).any { it is ProfileFragment })
        touch(root, home.getString(com.obdaria.moviesmafia.R.string.Login))
        assertTrue(AppDriver.waitUntil { shown(home).any { it is LoginFragment } })
        look(root, "login")
        // The email step comes first; "Continue" leads to a step where "Sign in" shows.
        type(root, "Email", "demo@example.com")
        touch(root, "Continue")
        assertTrue(AppDriver.waitUntil { AppDriver.visibleTexts(home).contains("Sign in") })
        type(root, "Password", "demo1234")
        look(root, "password")
        touch(root, "Sign in")
        // A successful sign-in starts a new activity. Robolectric records the intent instead of
        // launching it, so the next line builds it by hand.
        assertTrue(AppDriver.waitUntil { shadowOf(home).peekNextStartedActivity() != null })
        val signedIn = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        tab(signedIn, "Profile")
        look(signedIn.window.decorView, "signed-in")
        // Back on the signed-in home shows the AccountSheetFragment dialog. It has its own window,
        // so its decor view is looked at and touched.
        signedIn.onBackPressedDispatcher.onBackPressed()
        assertTrue(AppDriver.waitUntil { signedIn.supportFragmentManager.fragments.any { it is AccountSheetFragment && it.dialog?.isShowing == true } })
        val sheet = signedIn.supportFragmentManager.fragments.filterIsInstance<AccountSheetFragment>().single().dialog!!.window!!.decorView
        look(sheet, "exit")
        touch(sheet, home.getString(com.obdaria.moviesmafia.R.string.exit_okay))
        assertTrue(AppDriver.waitUntil { signedIn.isFinishing })
    }
}
