/*
 * Checks in Robolectric that the base library's title bar, page list, side menu and web view
 * report taps and show the data that the app's fragments give them. The view-based widgets are
 * attached to a fresh AppCompatActivity through shown() and examined by walking the view tree. The
 * Compose page list sits in the compose rule's activity and is driven through the rule's semantics
 * finders. Each test gives the widget a listener that records its callbacks in a local list or
 * counter, acts on the screen, and then asserts on what was recorded.
 */
package app

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.pages.PageItem
import app.pages.PageListCallbacks
import com.obvomex.baselibrary.custompages.AMSPageListComposeView
import com.obvomex.baselibrary.model.AMSSideMenuItem
import com.obvomex.baselibrary.sidemenu.AMSSideMenuView
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.webview.AMSWebView
import com.obvomex.baselibrary.webview.WebViewConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sidemenu.MenuComposeState
import sidemenu.SideMenuListener

/** The base library views do what the app's fragments expect of them. */
@RunWith(RobolectricTestRunner::class)
class BaseLibraryViewsTest {

    /**
     * Only the page-list test uses this rule's ComponentActivity. The other tests build their own
     * activities through activity(), so their views never share the rule's window.
     */
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    /**
     * Each call builds and resumes a new activity. That activity becomes the context of a widget
     * and then its host in shown().
     */
    private fun activity() = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /** Attaches [view] to a fresh activity and lets it lay out. */
    private fun <V : View> shown(view: V): V {
        (view.context as AppCompatActivity).setContentView(view)
        // Idling runs layout and any posted work before the caller reads isShown, children or
        // text. Without it, freshly attached children can still count as not shown.
        shadowOf(Looper.getMainLooper()).idle()
        return view
    }

    /** The views under [root], depth first. */
    private fun descendants(root: View): List<View> =
        listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { descendants(root.getChildAt(it)) } else emptyList()

    /**
     * Only shown TextViews whose whole text equals [text] count, so a partial match or a hidden
     * badge gives an empty list. The size of the list tells how many shown views show that text.
     */
    private fun shownText(root: View, text: String) = descendants(root).filterIsInstance<TextView>().filter { it.isShown && it.text.toString() == text }

    @Test
    fun titleBarReportsTheTappedButtonAndShowsTheCartCount() {
        val bar = shown(AMSTitleBar(activity()))
        val taps = mutableListOf<Any>()
        bar.setTitleBarListener(object : AMSTitleBar.TitleBarListener {
            override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButton) { taps += leftButton }
            override fun onRightButtonClick(rightButton: AMSTitleBar.RightButton) { taps += rightButton }
        })
        bar.setLeftButton(AMSTitleBar.LeftButton.MENU)
        bar.setRightButton(listOf(AMSTitleBar.RightButton.SEARCH, AMSTitleBar.RightButton.CART))
        bar.setBadgeCount(View.VISIBLE, "3")

        // The single() call requires exactly one shown clickable ImageView, which is taken as the
        // left button. The FrameLayouts are clicked in tree order, so the expected order MENU,
        // SEARCH, CART also checks that the right buttons appear in the order given to
        // setRightButton.
        val clickable = descendants(bar).filter { it.isShown && it.hasOnClickListeners() }
        clickable.filterIsInstance<ImageView>().single().performClick()
        clickable.filterIsInstance<FrameLayout>().forEach { it.performClick() }
        assertEquals(listOf(AMSTitleBar.LeftButton.MENU, AMSTitleBar.RightButton.SEARCH, AMSTitleBar.RightButton.CART), taps)
        assertEquals(1, shownText(bar, "3").size)
        // The check after this only looks at shown text views. It passes as long as no shown view
        // reads "0" once the badge is set to GONE.
        bar.setBadgeCount(View.GONE, "0")
        assertTrue(shownText(bar, "0").isEmpty())
    }

    @Test
    fun pageListShowsItsItemsReportsTheTappedOneAndRetriesAfterANetworkError() {
        val selected = mutableListOf<PageItem>()
        var timeOuts = 0
        val news = PageItem().apply { title = "News"; description = "7" }
        val sport = PageItem().apply { title = "Sport"; description = "8" }
        val list = AMSPageListComposeView(compose.activity)
        compose.runOnUiThread { compose.activity.setContentView(list) }
        list.setPageListener(object : PageListCallbacks {
            override fun onItemSelected(item: PageItem) { selected += item }
            override fun openChildCategories(item: PageItem) {}
            override fun onRefresh() {}
            override fun onLoadStarted() {}
            override fun onLoadFinished() {}
            override fun setTitleBarListener(button: AMSTitleBar.LeftButton) {}
            override fun onTimeOut() { timeOuts++ }
        })
        // All three calls run together on the UI thread, in this order, before the finders below
        // read the semantics tree.
        compose.runOnUiThread { list.showLoading(); list.isLoaded = true; list.updateList(listOf(news, sport)) }

        compose.onNodeWithText("News").assertIsDisplayed()
        // Sport is the second item. assertSame then shows that the callback receives the very
        // object passed to updateList, not a copy and not the first item.
        compose.onNodeWithText("Sport").assertIsDisplayed().performClick()
        assertEquals(1, selected.size)
        assertSame(sport, selected[0])

        compose.runOnUiThread { list.showError() }
        // onNode fails unless exactly one node has a click action after showError. The onTimeOut
        // count of 1 ties that node to the retry path.
        compose.onNode(hasClickAction()).performClick()
        assertEquals(1, timeOuts)
    }

    @Test
    fun sideMenuShowsItsItemsAndReportsTheTappedOne() {
        val clicked = mutableListOf<AMSSideMenuItem>()
        val menu = shown(AMSSideMenuView(activity()))
        menu.setAMSSideMenuListener(object : SideMenuListener {
            override fun onMenuItemClick(item: AMSSideMenuItem) { clicked += item }
            override fun showSubMenu(item: AMSSideMenuItem, composeMenuValue: MenuComposeState, isMainSectionSeparate: Boolean) {}
            override fun hideSubMenu() {}
            override fun shareApp() {}
            override fun sendEmail() {}
            override fun dialPhone() {}
            override fun openInfoScreen() {}
            override fun openContactScreen() {}
            override fun openAuthScreen() {}
        })
        // Both items share the same type and status, so only the title tells them apart when the
        // menu is checked.
        val items = listOf("Home", "Contact").map { name -> AMSSideMenuItem().apply { title = name; type = "page"; status = 1 } }
        menu.setMenuItems(items)
        // Idling after setMenuItems lets any posted work build the rows before the text lookups
        // run.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, shownText(menu, "Home").size)
        // single() also asserts that exactly one shown row reads Contact.
        shownText(menu, "Contact").single().performClick()
        assertEquals(1, clicked.size)
        assertSame(items[1], clicked[0])
    }

    @Test
    fun webViewLoadsTheUrlItIsGiven() {
        val web = shown(AMSWebView(activity()))
        web.setCookieName("")
        web.setLeftButton(AMSTitleBar.LeftButton.BACK)
        web.setConfig(WebViewConfig().apply { setShowAppHeader("1"); setEnablePullToRefresh(true) })
        web.loadPage("https://shop.example.com/about-us")
        // Robolectric's WebView shadow records the last URL handed to the inner browser. This
        // checks that loadPage passes the URL on unchanged, with no network used.
        assertEquals("https://shop.example.com/about-us", shadowOf(web.browser).lastLoadedUrl)
    }
}
