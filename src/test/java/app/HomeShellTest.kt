package app

import app.AppDriver.tapText
import app.AppDriver.startHome
import app.AppDriver.composeNodes
import app.AppDriver.all
import app.AppDriver.shown
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import app.ui.AccountSheetFragment
import app.ui.CartFragment
import app.ui.DashboardFragment
import app.ui.HomeFragment
import app.ui.ProductDetailFragment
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

/** The home shell reached from the program's start: bottom bar, dashboard, side menu and exit sheet. */
@RunWith(RobolectricTestRunner::class)
class HomeShellTest {

    private lateinit var backend: ShopBackend
    /**
     * Parsed per test instance, and JUnit builds a new instance for each test, so edits one test
     * makes to this object do not reach the next test.
     */
    private val data: JsonObject = File("stubs/data/shop.json").reader().use { JsonParser.parseReader(it).asJsonObject }

    @Before
    fun setUp() {
        backend = AppDriver.startBackend()
    }

    @After
    fun tearDown() {
        AppDriver.stopBackend(backend)
    }

    /**
     * Collects the non-blank texts of shown TextViews depth-first in child order, and a view that
     * is not shown drops its whole subtree. The order matters because the first test compares the
     * result as a list against the configured item order.
     */
    private fun shownTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Taps the clickable Compose element that holds the text. */
    @Test
    fun startReachesHomeWithTheDefaultDataBottomMenu() {
        val home = startHome()
        val menu = data["default"].asJsonObject["theme"].asJsonObject["app_settings"].asJsonObject["app_bottom_menu"].asJsonObject
        // Expected bar labels keep only items whose status is 1, ordered by item_position; for
        // example, items at positions 2, 0 and 1 are expected in the order 0, 1, 2.
        val expected = menu["bottom_menu_items"].asJsonArray.map { it.asJsonObject }
            .filter { it["status"].asInt == 1 }.sortedBy { it["item_position"].asInt }.map { it["item_name"].asString }
        // List equality means the bar shows exactly these names in this order, with no other
        // non-blank text anywhere in it.
        assertEquals(expected, shownTexts(home.mBinding.amsBottomBar))
        assertTrue(shown(home).any { it is DashboardFragment })
    }

    @Test
    fun aStoreWithoutConsentSettingsOrADefaultTabStartsOnTheFirstTab() {
        val theme = data["default"].asJsonObject["theme"].asJsonObject
        // Removing the consent feature and setting is_default to 0 on every item leaves no setting
        // that names a starting tab.
        theme["subscription_add_ons"].asJsonObject.remove("consent_form_feature")
        theme["app_settings"].asJsonObject["app_bottom_menu"].asJsonObject["bottom_menu_items"].asJsonArray.forEach { it.asJsonObject.addProperty("is_default", 0) }
        backend.close()
        val file = File.createTempFile("shop", ".json").apply { deleteOnExit(); writeText(data.toString()) }
        backend = ShopBackend(file.toPath()).also { System.setProperty("shop.backend", it.baseUrl) }
        val home = startHome()
        // With no default tab given, the dashboard is the screen expected.
        assertTrue(AppDriver.waitUntil { shown(home).any { it is DashboardFragment } })
    }

    @Test
    fun tapOnABottomBarItemShowsItsScreen() {
        val home = startHome()
        val bar = home.mBinding.amsBottomBar
        // Finds a bar child by the label it shows rather than by index, so the test does not
        // depend on item positions.
        val item = { name: String -> (0 until bar.childCount).map { bar.getChildAt(it) }.first { name in shownTexts(it) } }
        item("Cart").performClick()
        assertTrue(AppDriver.waitUntil { shown(home).any { it is CartFragment } })
        // Switching tabs must replace the dashboard, not leave it shown next to the cart.
        assertTrue(shown(home).none { it is DashboardFragment })
        item("Home").performClick()
        // Both conditions sit in one wait, so the test passes only once the swap back is complete
        // in both directions.
        assertTrue(AppDriver.waitUntil { shown(home).any { it is DashboardFragment } && shown(home).none { it is CartFragment } })
    }

    @Test
    fun aBottomBarProductTagItemListsOnlyTheProductsWithThatTag() {
        val products = data["products"].asJsonArray.map { it.asJsonObject }
        // Products 103 and 107 get tag 31, and the final assertion expects these two to be the
        // ones named Cap and Beanie in the data.
        products.filter { it["id"].asInt in listOf(103, 107) }.forEach { it.add("tags", JsonParser.parseString("""[{"id":31,"name":"Winter"}]""")) }
        val menu = data["default"].asJsonObject["theme"].asJsonObject["app_settings"].asJsonObject["app_bottom_menu"].asJsonObject
        // Turns the fifth bar item into a product_tag item for tag 31, so the data must have at
        // least five bar items.
        menu["bottom_menu_items"].asJsonArray[4].asJsonObject.apply {
            addProperty("item_name", "Winter"); addProperty("slug", "product_tag"); addProperty("invidual_selected_item_id", "31")
        }
        backend.close()
        val file = File.createTempFile("shop", ".json").apply { deleteOnExit(); writeText(data.toString()) }
        backend = ShopBackend(file.toPath()).also { System.setProperty("shop.backend", it.baseUrl) }
        val home = startHome()
        val bar = home.mBinding.amsBottomBar
        (0 until bar.childCount).map { bar.getChildAt(it) }.first { "Winter" in shownTexts(it) }.performClick()
        val names = products.map { it["name"].asString }
        // Waits for a listed name before comparing, because the list fills in after the fragment
        // appears.
        assertTrue(AppDriver.waitUntil { shown(home).any { it is app.ui.ProductListFragment } && "Cap" in AppDriver.visibleTexts(home) })
        assertEquals(setOf("Cap", "Beanie"), AppDriver.visibleTexts(home).filter { it in names }.toSet())
    }

    @Test
    fun dashboardShowsTheBlocksAndATapOnAProductOpensIt() {
        val home = startHome()
        val product = data["products"].asJsonArray.map { it.asJsonObject }.first { it["id"].asInt == 101 }
        val name = product["name"].asString
        // The dashboard must show the Featured products heading and product 101's name before the
        // tap.
        assertTrue(AppDriver.waitUntil {
            AppDriver.visibleTexts(home).containsAll(listOf("Featured products", name))
        })
        tapText(home.window.decorView, name)
        assertTrue(AppDriver.waitUntil {
            home.supportFragmentManager.fragments.any {
                // The detail screen is matched by its product_id argument. The price shown must be
                // the sale_price with a dollar sign in front, e.g. 19.99 shows as $19.99.
                it is ProductDetailFragment && it.isVisible && it.arguments?.getInt("product_id") == 101
            } && AppDriver.visibleTexts(home).contains(product["sale_price"].asString.let { "$$it" })
        })
    }

    @Test
    fun menuButtonOpensTheSideMenuWithTheDefaultMenus() {
        val home = startHome()
        // The expected titles are every item title of each menu whose id is listed in
        // default_menus.
        val menuIds = data["default"].asJsonObject["theme"].asJsonObject["app_settings"].asJsonObject["menu"]
            .asJsonObject["default_menus"].asJsonArray.map { it.asInt }
        val titles = data["menus"].asJsonArray.map { it.asJsonObject }.filter { it["id"].asInt in menuIds }
            .flatMap { m -> m["items"].asJsonArray.map { it.asJsonObject["title"].asString } }
        // Guards against an empty list, which would let containsAll pass without checking
        // anything.
        assertTrue(titles.isNotEmpty())
        val dashboard = shown(home).filterIsInstance<DashboardFragment>().single()
        // The menu button is found by position (the title bar's second child, then its first
        // child), so a change to that layout breaks this lookup.
        val bar = dashboard.binding.amsTitleBar.getChildAt(1) as ViewGroup
        val menuButton = bar.getChildAt(0) as ImageView
        assertTrue(menuButton.isShown)
        menuButton.performClick()
        assertTrue(AppDriver.waitUntil {
            shown(home).any { it is HomeFragment } && AppDriver.visibleTexts(home).containsAll(titles)
        })
    }

    @Test
    fun backAtTheFirstTabOpensTheExitSheet() {
        val home = startHome()
        // Back on the first tab is expected to open the exit sheet rather than leave at once.
        home.onBackPressedDispatcher.onBackPressed()
        assertTrue(AppDriver.waitUntil {
            home.supportFragmentManager.fragments.any {
                it is AccountSheetFragment && it.arguments?.getString("bottom_sheet_screen") == "exit"
            }
        })
        val sheet = home.supportFragmentManager.fragments.filterIsInstance<AccountSheetFragment>().single()
        // The confirm label is tapped in the sheet's own dialog window, which has its own decor
        // view apart from the activity's.
        tapText(sheet.dialog!!.window!!.decorView, home.getString(com.obdaria.moviesmafia.R.string.exit_okay))
        // Confirming is expected to finish the home activity.
        assertTrue(AppDriver.waitUntil { home.isFinishing })
    }
}
