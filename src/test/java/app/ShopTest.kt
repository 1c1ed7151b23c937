package app

import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import android.view.View
import android.view.ViewGroup
import app.ui.ProductDetailFragment
import app.ui.ProductListFragment
import com.obdaria.moviesmafia.network.ApiData
import org.junit.Assert.assertEquals
import com.obdaria.moviesmafia.ui.activities.HomeActivity
import com.obdaria.moviesmafia.ui.activities.MainActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import shopbackend.ShopBackend
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File

/** Shop jobs from the program's start: categories, product lists, filter, product detail, reviews, wishlist. */
@RunWith(RobolectricTestRunner::class)
class ShopTest {

    private lateinit var backend: ShopBackend
    private val data: JsonObject = File("stubs/data/shop.json").reader().use { JsonParser.parseReader(it).asJsonObject }

    @Before
    fun setUp() {
        backend = AppDriver.startBackend()
    }

    @After
    fun tearDown() {
        backend.close()
        System.clearProperty("shop.backend")
    }

    private fun startHome(): HomeActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(AppDriver.waitUntil { shadowOf(main).peekNextStartedActivity() != null })
        val home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        AppDriver.waitUntil(3) { false }
        return home
    }

    private fun composeNodes(view: View): List<SemanticsNode> {
        if (!view.isShown) return emptyList()
        val own = if (view is ViewRootForTest) all(view.semanticsOwner.unmergedRootSemanticsNode) else emptyList()
        return own + if (view is ViewGroup) (0 until view.childCount).flatMap { composeNodes(view.getChildAt(it)) } else emptyList()
    }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    private fun views(view: View): List<View> =
        if (!view.isShown) emptyList() else listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /** Taps the shown view or Compose element holding the text (or its nearest clickable parent). */
    private fun tapText(home: HomeActivity, text: String) {
        var v: View? = views(home.window.decorView).firstOrNull { it is android.widget.TextView && it.text.toString() == text }
        if (v != null) {
            while (v != null && !v.isClickable) v = v.parent as? View
            v!!.performClick()
            return
        }
        var node: SemanticsNode? = composeNodes(home.window.decorView)
            .first { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
    }

    private fun openMenu(home: HomeActivity) {
        val dashboard = home.supportFragmentManager.fragments.filterIsInstance<app.ui.DashboardFragment>().single()
        ((dashboard.binding.amsTitleBar.getChildAt(1) as ViewGroup).getChildAt(0)).performClick()
        AppDriver.waitUntil(3) { false }
    }

    /** Opens the bottom bar's "Categories" and there the given category. */
    private fun openCategory(home: HomeActivity, category: String) {
        tapText(home, "Categories")
        assertTrue(AppDriver.waitUntil { category in AppDriver.visibleTexts(home) })
        tapText(home, category)
        assertTrue(AppDriver.waitUntil { home.supportFragmentManager.fragments.any { it is ProductListFragment && it.isVisible } })
    }

    @Test
    fun aCategoryOpensItsProducts() {
        val home = startHome()
        val hoodies = products().filter { p -> p["categories"].asJsonArray.any { it.asJsonObject["id"].asInt == 16 } }.map { it["name"].asString }
        openCategory(home, "Hoodies")
        assertTrue(AppDriver.waitUntil { AppDriver.visibleTexts(home).containsAll(hoodies) })
        assertTrue(AppDriver.visibleTexts(home).none { it == "Classic Tee" })
    }

    @Test
    fun productListPagesToTheSecondPage() {
        val home = startHome()
        // "View all" of the new-products block ("Jackets") lists every product: 20 a page.
        assertTrue(AppDriver.waitUntil { AppDriver.visibleTexts(home).contains("Jackets") })
        val viewAll = composeNodes(home.window.decorView).filter { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == "View all" } == true }
        clickable(viewAll[1]).config[SemanticsActions.OnClick].action!!.invoke()
        assertTrue(AppDriver.waitUntil { "New Products" in AppDriver.visibleTexts(home) && scrollable(home) != null })
        scrollable(home)!!.config[SemanticsActions.ScrollToIndex].action!!.invoke(19)
        AppDriver.waitUntil(2) { false }
        val total = products().size
        assertTrue(total > 20)
        scrollable(home)!!.config[SemanticsActions.ScrollToIndex].action!!.invoke(total - 1)
        assertTrue(AppDriver.waitUntil { "Rain Jacket" in AppDriver.visibleTexts(home) })
    }

    @Test
    fun detailShowsTheProductAVariationSetsThePriceAndAddToCartRaisesTheBadge() {
        val home = startHome()
        openCategory(home, "Hoodies")
        assertTrue(AppDriver.waitUntil { "Hoodie" in AppDriver.visibleTexts(home) })
        tapText(home, "Hoodie")
        assertTrue(AppDriver.waitUntil { AppDriver.visibleTexts(home).containsAll(listOf("Hoodie", "$45.00", "Choose an option", "S")) })
        tapText(home, "S")
        // Variation 1021 (size S) is on sale at 42.00 from 45.00.
        assertTrue(AppDriver.waitUntil { AppDriver.visibleTexts(home).containsAll(listOf("$42.00", "6% off", "2 in stock")) })
        tapText(home, "Add to cart")
        assertTrue(AppDriver.waitUntil { cartBadge(home) == "1" })
        assertEquals("1021", ApiData.getCartProducts(home).single().variationId)
    }

    private fun products() = data["products"].asJsonArray.map { it.asJsonObject }

    private fun clickable(node: SemanticsNode): SemanticsNode {
        var n: SemanticsNode? = node
        while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
        return n!!
    }

    /** The product list's lazy grid (its item count is unknown to semantics). */
    private fun scrollable(home: HomeActivity): SemanticsNode? = composeNodes(home.window.decorView)
        .firstOrNull { it.config.getOrNull(SemanticsActions.ScrollToIndex) != null && it.config.getOrNull(SemanticsProperties.CollectionInfo)?.rowCount == -1 }

    private fun cartBadge(home: HomeActivity): String? {
        val bar = home.mBinding.amsBottomBar
        val cart = (0 until bar.childCount).map { bar.getChildAt(it) }.first { v -> views(v).any { it is android.widget.TextView && it.text == "Cart" } }
        return views(cart).filterIsInstance<android.widget.TextView>().map { it.text.toString() }.firstOrNull { it != "Cart" && it.isNotBlank() }
    }

}
