/*
 * Robolectric tests of shop flows against a ShopBackend serving stubs/data/shop.json. ShopScreens
 * holds the shared setup and helpers: the backend starts before each test and stops afterwards
 * with the v2 switches reset, and helpers tap by text in both Views and Compose semantics, open a
 * category or product, restart the backend on edited data, and read the cart badge, stored cart
 * and backend wishlist. ShopTest covers signed-out flows; ShopAccountTest signs in through
 * AppDriver.signIn before starting the home screen. Expected names and ids come from the same JSON
 * the backend serves.
 */
package app

import app.AppDriver.startHome
import app.AppDriver.composeNodes
import app.AppDriver.all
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
import android.content.Context
import androidx.test.core.app.ApplicationProvider

/** Shop jobs from the program's start: categories, product lists, filter, product detail, reviews, wishlist. */
abstract class ShopScreens {

    protected lateinit var backend: ShopBackend
    /**
     * Parsed anew for each test instance, so edits made through restartWith stay within one test.
     */
    protected val data: JsonObject = File("stubs/data/shop.json").reader().use { JsonParser.parseReader(it).asJsonObject }

    @Before
    fun setUp() {
        backend = AppDriver.startBackend()
    }

    @After
    fun tearDown() {
        // The backend is stopped before the switches are cleared.
        AppDriver.stopBackend(backend)
        // A v2 store (useV2Store) leaves these process-wide switches on.
        constants.Constants.apiV2Enabled = false
        ads.ShopUtils.apiV2Store = false
    }

    /**
     * Shown views depth-first, parents before children; a hidden view drops its subtree.
     */
    protected fun views(view: View): List<View> =
        if (!view.isShown) emptyList() else listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /** Taps the shown view or Compose element holding the text (or its nearest clickable parent). */
    protected fun tapText(home: HomeActivity, text: String) {
        // Classic Views are tried first, on an exact match of the whole text.
        var v: View? = views(home.window.decorView).firstOrNull { it is android.widget.TextView && it.text.toString() == text }
        if (v != null) {
            // Climbs to the nearest clickable ancestor and calls performClick, so no touch event
            // is involved.
            while (v != null && !v.isClickable) v = v.parent as? View
            v!!.performClick()
            return
        }
        // The Compose fallback uses the first node showing the text. first throws when no node
        // matches, which fails the test.
        var node: SemanticsNode? = composeNodes(home.window.decorView)
            .first { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        // The click action is invoked directly, bypassing hit-testing.
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
    }

    protected fun openMenu(home: HomeActivity) {
        // Requires exactly one DashboardFragment. The title bar's second child holds the buttons,
        // and its first child is pressed; a fixed pause follows.
        val dashboard = home.supportFragmentManager.fragments.filterIsInstance<app.ui.DashboardFragment>().single()
        ((dashboard.binding.amsTitleBar.getChildAt(1) as ViewGroup).getChildAt(0)).performClick()
        AppDriver.waitUntil(3) { false }
    }

    /** Opens the bottom bar's "Categories" and there the given category. */
    protected fun openCategory(home: HomeActivity, category: String) {
        // "Categories" is the bottom bar label.
        tapText(home, "Categories")
        assertTrue(AppDriver.waitUntil { category in AppDriver.visibleTexts(home) })
        tapText(home, category)
        assertTrue(AppDriver.waitUntil { home.supportFragmentManager.fragments.any { it is ProductListFragment && it.isVisible } })
    }

    /** Opens the category's product [name]. */
    protected fun openProduct(home: HomeActivity, category: String, name: String) {
        openCategory(home, category)
        assertTrue(AppDriver.waitUntil { name in AppDriver.visibleTexts(home) })
        tapText(home, name)
    }

    /**
     * The profile's wishlist is compared as serialized JSON text, so order matters, for example
     * ["101","104"].
     */
    protected fun wishlistAtTheStandIn(token: String) = JsonParser.parseString(call("get_user_profile", null, token)).asJsonObject["ams_wishlist"].toString()

    /** Restarts the stand-in on its data as a v2 store (api_v2_status 1): only those show the wishlist (ShopUtils.apiV2Store). */
    protected fun useV2Store() = restartWith { data.getAsJsonObject("default").addProperty("api_v2_status", 1) }

    /** Restarts the stand-in on its data as [change] leaves it. */
    protected fun restartWith(change: () -> Unit) {
        // The old backend closes before the data changes. The edited JSON goes to a temporary
        // file, and the new backend's base URL is published in the shop.backend system property,
        // so this must run before startHome.
        backend.close()
        change()
        val file = File.createTempFile("shop", ".json").apply { deleteOnExit(); writeText(data.toString()) }
        backend = ShopBackend(file.toPath()).also { System.setProperty("shop.backend", it.baseUrl) }
    }

    protected fun draw(home: HomeActivity) = AppDriver.draw(home)

    protected val prefs get() = ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("CMS_SHARED_PREFERENCES", 0)

    /**
     * Only the second element of AppDriver.call's pair is returned; callers parse it as JSON.
     */
    protected fun call(route: String, body: String?, token: String? = null) = AppDriver.call(backend, route, body, token).second

    /** Stores what the app's login stores (as AccountProfileTest does). */
    protected fun signIn(user: String, password: String) = AppDriver.signIn(backend, user, password)

    /** Taps the first clickable part inside the list card of the product [name]. */
    protected fun tapCardButton(home: HomeActivity, name: String) {
        // For each node showing the name, the nearest clickable ancestor is found, and the first
        // one found is the card.
        val card = composeNodes(home.window.decorView).filter { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == name } == true }
            .firstNotNullOf { n -> generateSequence(n) { it.parent }.firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null } }
        // drop(1) leaves out the first node that all returns, so the card's own click is not the
        // one taken. The first clickable after it is invoked.
        all(card).drop(1).first { it.config.getOrNull(SemanticsActions.OnClick) != null }.config[SemanticsActions.OnClick].action!!.invoke()
    }

    protected fun products() = data["products"].asJsonArray.map { it.asJsonObject }

    /**
     * Climbs to the nearest node with a click action; n!! fails the test when there is none.
     */
    protected fun clickable(node: SemanticsNode): SemanticsNode {
        var n: SemanticsNode? = node
        while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
        return n!!
    }

    /** The product list's lazy grid (its item count is unknown to semantics). */
    protected fun scrollable(home: HomeActivity): SemanticsNode? = composeNodes(home.window.decorView)
        .firstOrNull { it.config.getOrNull(SemanticsActions.ScrollToIndex) != null && it.config.getOrNull(SemanticsProperties.CollectionInfo)?.rowCount == -1 }

    /** The texts shown while the product list is scrolled to each of its first [count] items in turn, in the order they first show. */
    protected fun listedWhileScrolling(home: HomeActivity, count: Int): List<String> = (0 until count).flatMap { i ->
        scrollable(home)!!.config[SemanticsActions.ScrollToIndex].action!!.invoke(i)
        AppDriver.waitUntil(1) { false }
        AppDriver.visibleTexts(home)
    }.distinct()

    protected fun cartBadge(home: HomeActivity): String? {
        val bar = home.mBinding.amsBottomBar
        // The cart tab is the bottom bar child whose views include a TextView reading "Cart".
        val cart = (0 until bar.childCount).map { bar.getChildAt(it) }.first { v -> views(v).any { it is android.widget.TextView && it.text == "Cart" } }
        // The badge is the tab's first other non-blank text; null means no badge shows.
        return views(cart).filterIsInstance<android.widget.TextView>().map { it.text.toString() }.firstOrNull { it != "Cart" && it.isNotBlank() }
    }

}

@RunWith(RobolectricTestRunner::class)
class ShopTest : ShopScreens() {
    @Test
    fun aCategoryOpensItsProducts() {
        val home = startHome()
        // The expected list is every product whose categories include id 16, and it must match
        // what opening "Hoodies" lists.
        val hoodies = products().filter { p -> p["categories"].asJsonArray.any { it.asJsonObject["id"].asInt == 16 } }.map { it["name"].asString }
        openCategory(home, "Hoodies")
        assertTrue(AppDriver.waitUntil { hoodies[0] in AppDriver.visibleTexts(home) && scrollable(home) != null })
        // Scrolling through hoodies.size indices makes every lazily composed item appear at least
        // once.
        val listed = listedWhileScrolling(home, hoodies.size)
        assertTrue(listed.containsAll(hoodies))
        // A product outside the category must not be listed.
        assertTrue(listed.none { it == "Classic Tee" })
    }

    @Test
    fun picturesAndIconsShowFromTheStandIn() {
        val home = startHome()
        // Coil's memory cache keys, with the backend's base URL removed, give the loaded image
        // paths.
        val shown = { coil.Coil.imageLoader(home).memoryCache!!.keys.map { it.key.removePrefix(backend.baseUrl) } }
        // The bottom bar's icons and the dashboard's product pictures.
        assertTrue(AppDriver.waitUntil { draw(home); shown().containsAll(listOf("/assets/1/1/icons/home.png", "/assets/p101.png")) })
        // Every bottom bar icon must hold a BitmapDrawable.
        assertTrue(views(home.mBinding.amsBottomBar).filterIsInstance<android.widget.ImageView>().all { it.drawable is android.graphics.drawable.BitmapDrawable })
        openProduct(home, "Hoodies", "Hoodie")
        assertTrue(AppDriver.waitUntil { draw(home); "/assets/p102.png" in shown() })
    }

    @Test
    fun theDiscountFollowsThePrices() {
        // Classic Tee at 24.00, on sale at 21.00: 12.5% off.
        restartWith { products().single { it["id"].asInt == 101 }.run { addProperty("regular_price", "24.00"); addProperty("sale_price", "21.00"); addProperty("price", "21.00") } }
        val home = startHome()
        openProduct(home, "T-Shirts", "Classic Tee")
        // The expected badge for 12.5% is "12% off".
        assertTrue(AppDriver.waitUntil { AppDriver.visibleTexts(home).containsAll(listOf("$21.00", "12% off")) })
    }

    @Test
    fun aScreenOpenedOverATabShowsOnlyOnThatTab() {
        // Each tab keeps its own screens: a product opened from Categories disappears on Home and
        // comes back on Categories.
        val home = startHome()
        openProduct(home, "Jackets", "Rain Jacket")
        assertTrue(AppDriver.waitUntil { AppDriver.shown(home).any { it is ProductDetailFragment } })
        tapText(home, "Home")
        assertTrue(AppDriver.waitUntil { AppDriver.shown(home).map { it.javaClass } == listOf(app.ui.DashboardFragment::class.java) })
        tapText(home, "Categories")
        assertTrue(AppDriver.waitUntil { AppDriver.shown(home).map { it.javaClass } == listOf(ProductDetailFragment::class.java) })
    }

    @Test
    fun viewAllListsInTheStoresSortDirection() {
        // Sorted by latest, "View all" lists the newest first, as its block does.
        restartWith { data["settings"].asJsonArray.single { it.asJsonObject["id"].asString == "woocommerce_default_catalog_orderby" }.asJsonObject.addProperty("value", "date") }
        val home = startHome()
        assertTrue(AppDriver.waitUntil { AppDriver.visibleTexts(home).contains("Jackets") })
        // Newest first by date_created, compared as strings.
        val newest = products().sortedByDescending { it["date_created"].asString }.map { it["name"].asString }
        val viewAll = composeNodes(home.window.decorView).filter { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == "View all" } == true }
        // Index 1 picks the second "View all" on the dashboard, the new-products block's.
        clickable(viewAll[1]).config[SemanticsActions.OnClick].action!!.invoke()
        assertTrue(AppDriver.waitUntil { "New Products" in AppDriver.visibleTexts(home) && newest[0] in AppDriver.visibleTexts(home) && scrollable(home) != null })
        // The first three product names listed, in order, must be the three newest.
        assertEquals(newest.take(3), listedWhileScrolling(home, 3).filter { it in newest }.take(3))
    }

    @Test
    fun productListPagesToTheSecondPage() {
        val home = startHome()
        // "View all" of the new-products block ("Jackets") lists every product: 20 a page.
        assertTrue(AppDriver.waitUntil { AppDriver.visibleTexts(home).contains("Jackets") })
        val viewAll = composeNodes(home.window.decorView).filter { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == "View all" } == true }
        clickable(viewAll[1]).config[SemanticsActions.OnClick].action!!.invoke()
        assertTrue(AppDriver.waitUntil { "New Products" in AppDriver.visibleTexts(home) && scrollable(home) != null })
        // Index 19 is the twentieth item, the last of a 20-item first page. Reaching it triggers
        // the next page.
        scrollable(home)!!.config[SemanticsActions.ScrollToIndex].action!!.invoke(19)
        AppDriver.waitUntil(2) { false }
        val total = products().size
        assertTrue(total > 20)
        // Since total > 20, index total - 1 lies on a later page, so "Rain Jacket" showing there
        // proves the next page loaded.
        scrollable(home)!!.config[SemanticsActions.ScrollToIndex].action!!.invoke(total - 1)
        assertTrue(AppDriver.waitUntil { "Rain Jacket" in AppDriver.visibleTexts(home) })
    }

    @Test
    fun detailShowsTheProductAVariationSetsThePriceAndAddToCartRaisesTheBadge() {
        val home = startHome()
        openProduct(home, "Hoodies", "Hoodie")
        assertTrue(AppDriver.waitUntil { AppDriver.visibleTexts(home).containsAll(listOf("Hoodie", "$45.00", "Choose an option", "S")) })
        tapText(home, "S")
        // Variation 1021 (size S) is on sale at 42.00 from 45.00.
        assertTrue(AppDriver.waitUntil { AppDriver.visibleTexts(home).containsAll(listOf("$42.00", "6% off", "2 in stock")) })
        tapText(home, "Add to cart")
        assertTrue(AppDriver.waitUntil { cartBadge(home) == "1" })
        // The cart line is tied to the chosen variation's id, stored as a string.
        assertEquals("1021", ApiData.getCartProducts(home).single().variationId)
        // Plus then minus leaves the one shown in the cart; a typed 0 empties it.
        val detail = home.supportFragmentManager.fragments.filterIsInstance<ProductDetailFragment>().single { it.isVisible }
        // Plus raises the stored quantity to 2; minus brings both the stored line and the field
        // back to "1".
        detail.binding.ivPlus.performClick()
        assertTrue(AppDriver.waitUntil { ApiData.getCartProducts(home).singleOrNull()?.quantity == "2" })
        detail.binding.ivMinus.performClick()
        AppDriver.waitUntil(2) { false }
        assertEquals("1" to "1", ApiData.getCartProducts(home).singleOrNull()?.quantity to detail.binding.inputField.text.toString())
        detail.binding.inputField.setText("0")
        // The IME done action commits a typed 0, which empties the cart.
        detail.binding.inputField.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE)
        assertTrue(AppDriver.waitUntil { ApiData.getCartProducts(home).isEmpty() })
    }

    @Test
    fun reviewsOfAProductWithoutStarRatingsOpen() {
        val home = startHome()
        // The stand-in holds no review of Socks: no star ratings to share out.
        openProduct(home, "Accessories", "Socks")
        // The reviews screen must still open when the product has no reviews.
        assertTrue(AppDriver.waitUntil { "0 reviews" in AppDriver.visibleTexts(home) })
        tapText(home, "0 reviews")
        assertTrue(AppDriver.waitUntil { draw(home); AppDriver.visibleTexts(home).containsAll(listOf("Customer reviews", "Write a review")) })
    }
}

/** Signed-in shop jobs: a list card's add to cart, reviews and the wishlist. */
@RunWith(RobolectricTestRunner::class)
class ShopAccountTest : ShopScreens() {
    @Test
    fun aListCardsAddToCartRaisesTheBadge() {
        // Signing in before startHome means the stored login is there when the app starts.
        signIn("demo", "demo1234")
        val home = startHome()
        openCategory(home, "T-Shirts")
        assertTrue(AppDriver.waitUntil { "Classic Tee" in AppDriver.visibleTexts(home) })
        // The card's only clickable part without text is its cart button.
        tapCardButton(home, "Classic Tee")
        assertTrue(AppDriver.waitUntil { cartBadge(home) == "1" })
        // The line stores the product id as an Int.
        assertEquals(101, ApiData.getCartProducts(home).single().id)
    }

    @Test
    fun aSubmittedReviewIsListed() {
        signIn("demo", "demo1234")
        val home = startHome()
        openProduct(home, "T-Shirts", "Classic Tee")
        // The stand-in holds two approved reviews of Classic Tee (5 and 3 stars); related Polo Shirt (not on sale) shows its price.
        assertTrue(AppDriver.waitUntil { AppDriver.visibleTexts(home).containsAll(listOf("2 reviews", "Polo Shirt", "$29.00")) })
        tapText(home, "2 reviews")
        assertTrue(AppDriver.waitUntil { draw(home); AppDriver.visibleTexts(home).containsAll(listOf("Customer reviews", "4.0", "Colour faded a bit after washing.", "Write a review")) })
        tapText(home, "Write a review")
        assertTrue(AppDriver.waitUntil { "Submit review" in AppDriver.visibleTexts(home) })
        // The signed-in user's name and email come from the profile: only the stars and the review are asked for.
        val nodes = composeNodes(home.window.decorView)
        // Taking index 3 among the clickable nodes without text gives the stored rating of 4
        // asserted below.
        nodes.filter { it.config.getOrNull(SemanticsActions.OnClick) != null && it.config.getOrNull(SemanticsProperties.Text) == null }[3]
            .config[SemanticsActions.OnClick].action!!.invoke()
        // Exactly one text field is asked for, since the name and email come from the profile.
        nodes.single { it.config.getOrNull(SemanticsActions.SetText) != null }.config[SemanticsActions.SetText].action!!.invoke(androidx.compose.ui.text.AnnotatedString("Great fit."))
        AppDriver.waitUntil(1) { false }
        tapText(home, "Submit review")
        // 2 earlier reviews + 1 new = "3 reviews", both on the list and on the detail below it.
        assertTrue(AppDriver.waitUntil { draw(home); AppDriver.visibleTexts(home).containsAll(listOf("Great fit.", "3 reviews")) })
        // The detail under the list counts it too.
        assertTrue(AppDriver.waitUntil { home.supportFragmentManager.fragments.filterIsInstance<ProductDetailFragment>().single().binding.countText.text == "3 reviews" })
        // Read straight from the backend: the stored rating and reviewer must match the stars
        // tapped and the profile name in prefs.
        val stored = JsonParser.parseString(call("get_product_reviews?product_id=101", null)).asJsonArray.map { it.asJsonObject }.single { it["review"].asString == "Great fit." }
        assertEquals(4, stored["rating"].asInt)
        assertEquals(JsonParser.parseString(prefs.getString("user_profile_data", "")).asJsonObject["name"].asString, stored["reviewer"].asString)
    }

    @Test
    fun wishlistAddFromTheProductAndRemoveOnTheWishlistScreen() {
        // It restarts the backend, so it must run before signing in and starting the app.
        useV2Store()
        // demo's wishlist at the stand-in holds Classic Tee and Denim Jacket.
        val token = signIn("demo", "demo1234")
        val home = startHome()
        openProduct(home, "T-Shirts", "Polo Shirt")
        assertTrue(AppDriver.waitUntil { "Add to cart" in AppDriver.visibleTexts(home) })
        home.supportFragmentManager.fragments.filterIsInstance<ProductDetailFragment>().single { it.isVisible }.binding.likeIcon.performClick()
        // Polo Shirt's id 106 joins the stored list and is appended at the backend after 101 and
        // 104.
        assertTrue(AppDriver.waitUntil { "106" in ApiData.getWishList(home) })
        assertEquals("[\"101\",\"104\",\"106\"]", wishlistAtTheStandIn(token))
        // The profile's "Wishlist" row opens the saved products.
        tapText(home, "Profile")
        assertTrue(AppDriver.waitUntil { "Wishlist" in AppDriver.visibleTexts(home) })
        tapText(home, "Wishlist")
        // Two saved products plus Polo Shirt make "3 products".
        assertTrue(AppDriver.waitUntil { draw(home); home.supportFragmentManager.fragments.any { it is app.ui.WishListFragment && it.isVisible } &&
            AppDriver.visibleTexts(home).containsAll(listOf("3 products", "Polo Shirt")) })
        // The card's heart (its only clickable part without text) removes it.
        tapCardButton(home, "Polo Shirt")
        // Removal updates both the stored list and the backend.
        assertTrue(AppDriver.waitUntil { "106" !in ApiData.getWishList(home) })
        assertEquals("[\"101\",\"104\"]", wishlistAtTheStandIn(token))
        // Reopened, the wishlist lists only what the stand-in holds.
        home.onBackPressedDispatcher.onBackPressed()
        assertTrue(AppDriver.waitUntil { home.supportFragmentManager.fragments.none { it is app.ui.WishListFragment && it.isVisible } && "Wishlist" in AppDriver.visibleTexts(home) })
        tapText(home, "Wishlist")
        assertTrue(AppDriver.waitUntil { draw(home); AppDriver.visibleTexts(home).containsAll(listOf("2 products", "Denim Jacket")) })
        assertTrue("Polo Shirt" !in AppDriver.visibleTexts(home))
    }
}
