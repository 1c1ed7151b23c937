package app

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.AppDriver.composeNodes
import app.AppDriver.startHome
import app.sortfilter.SortDialog
import com.obdaria.moviesmafia.ui.activities.HomeActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The product list's filter and sort, from the program's start against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ShopFilterTest : ShopScreens() {

    /** The product names the list shows, in their order. */
    private fun shownProducts(home: HomeActivity): List<String> {
        // The names come from the data file, so prices, counts and labels drop out, and the list
        // keeps the order the screen shows.
        val names = products().map { it["name"].asString }.toSet()
        return AppDriver.visibleTexts(home).filter { it in names }
    }

    @Test
    fun aChosenColourNarrowsTheListAndASortReordersIt() {
        val home = startHome()
        openCategory(home, "T-Shirts")
        // Waiting for the count means the list has loaded before the filter is opened.
        assertTrue(AppDriver.waitUntil { "8 products" in AppDriver.visibleTexts(home) })
        // The list's filter button opens the stand-in's attributes of the T-Shirts: Color (Red, Blue, Green).
        tapText(home, "Filter")
        assertTrue(AppDriver.waitUntil { "Color" in AppDriver.visibleTexts(home) })
        tapText(home, "Color")
        assertTrue(AppDriver.waitUntil { "Blue" in AppDriver.visibleTexts(home) })
        tapText(home, "Blue")
        tapText(home, "Apply")
        // Only the blue T-Shirts, oldest first (the store's default sort, menu_order, asks for "asc").
        assertTrue(AppDriver.waitUntil { shownProducts(home) == listOf("Blue Classic Tee", "Blue Polo Shirt") })
        // The sort button's dialog lists the store's sort options; price high to low puts the $29 shirt first.
        tapText(home, "Sort")
        // The sort dialog has its own window, so its Compose nodes sit under the dialog's decor
        // view, where tapText does not look. Waiting first keeps single() from throwing before the
        // dialog exists.
        assertTrue(AppDriver.waitUntil { home.supportFragmentManager.fragments.any { it is SortDialog } })
        val dialog = home.supportFragmentManager.fragments.filterIsInstance<SortDialog>().single()
        clickable(composeNodes(dialog.requireDialog().window!!.decorView)
            .first { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == "Sort by price: high to low" } == true })
            .config[SemanticsActions.OnClick].action!!.invoke()
        assertTrue(AppDriver.waitUntil { shownProducts(home) == listOf("Blue Polo Shirt", "Blue Classic Tee") })
        // Applying no colour (Reset, Apply) lists all T-Shirts again, still by price.
        tapText(home, "Filter")
        assertTrue(AppDriver.waitUntil { "Reset" in AppDriver.visibleTexts(home) })
        tapText(home, "Reset")
        tapText(home, "Apply")
        // Reset brings back all 8, and the $29 Polo Shirt leads, so the price sort outlives the
        // reset.
        assertTrue(AppDriver.waitUntil { "8 products" in AppDriver.visibleTexts(home) && shownProducts(home).first() == "Polo Shirt" })
    }
}
