/*
 * Drives profile and settings screens under Robolectric on a 360 by 1000 dp screen, against a
 * local ShopBackend started before each test. seedLogin logs in at the backend directly and writes
 * the preferences the app's login would write, so a test can begin signed in. The node helpers
 * gather Compose nodes from every window, found by reflection, so drop-down popups are searched
 * too. Tests act through taps and typing, then check on-screen text, the backend's stored data,
 * the preferences and the activities started for restarts.
 */
package app

import app.AppDriver.composeNodes
import app.AppDriver.all
import app.AppDriver.shown
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.Fragment
import app.ui.AddressFragment
import app.ui.BillingDetailsFragment
import app.ui.LanguageFragment
import app.ui.MultiSiteFragment
import app.ui.SettingsFragment
import app.startup2.activeClientId
import android.content.Intent
import com.obdaria.moviesmafia.ui.activities.AnimationActivity
import ui.WebViewFragment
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import shopbackend.ShopBackend

/** Account jobs reached from the program's start: addresses, settings, language and store switch. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1000dp")
class AccountSettingsTest {

    private lateinit var backend: ShopBackend

    @Before
    fun setUp() {
        backend = AppDriver.startBackend()
    }

    @After
    fun tearDown() {
        AppDriver.stopBackend(backend)
    }

    /** Calls the stand-in the way the app does; returns the JSON answer. */
    private fun call(route: String, body: String? = null, token: String? = null): JsonObject =
        JsonParser.parseString(AppDriver.call(backend, route, body, token).second).asJsonObject

    /**
     * Throws if the login answer has no access_token.
     */
    private fun token(login: JsonObject) = login["access_token"].asString

    /** Logs demo in at the stand-in and stores what the app's login code stores. */
    private fun seedLogin(): JsonObject {
        // A direct call; no screen is involved.
        val login = call("login", """{"username":"demo","password":"demo1234","login_type":"0"}""")
        val profile = call("get_user_profile", token = token(login))
        // commit writes synchronously, so the login is stored before startHome reads it; seedLogin
        // must therefore run first.
        RuntimeEnvironment.getApplication().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
            .putBoolean("isLoggedIn", true).putString("login_data", login.toString())
            .putString("user_profile_data", profile.toString()).commit()
        return login
    }

    /**
     * Set by startHome and read by nodes, so no node helper may run before startHome.
     */
    private lateinit var home: HomeActivity

    private fun startHome(): HomeActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The start screen launches home by itself; home is then built from that very intent so
        // its extras are kept.
        assertTrue(AppDriver.waitUntil { shadowOf(main).peekNextStartedActivity() != null })
        home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        AppDriver.waitUntil(3) { false }
        return home
    }

    /** Compose nodes of every window (popups such as drop-down menus are windows of their own). */
    private fun nodes(): List<SemanticsNode> {
        // WindowManagerGlobal and its mViews field are hidden platform members, reached only by
        // reflection. The field holds the root view of each added window.
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        val roots = global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>
        // distinct drops the decor view when it is already among the window roots.
        return (roots + home.window.decorView).distinct().flatMap { composeNodes(it) }
    }

    private fun hasText(node: SemanticsNode, text: String) =
        node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true

    /** Taps the clickable Compose element holding the text (the last one when several do). */
    private fun tapText(text: String) {
        var node: SemanticsNode? = nodes().last { hasText(it, text) }
        // Climbs to the nearest clickable ancestor; with none, the !! below throws.
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        AppDriver.waitUntil(1) { false }
    }

    /** Types into the text field whose label is [label]. */
    private fun type(label: String, text: String) {
        // The label must lie inside the field's own subtree, as found by all(n), not in a sibling
        // beside it.
        val field = nodes().first { n -> n.config.getOrNull(SemanticsActions.SetText) != null && all(n).any { hasText(it, label) } }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        AppDriver.waitUntil(1) { false }
    }

    /** Opens the drop-down of the field labelled [label] (the invisible overlay after it) and picks [item]. */
    private fun pick(label: String, item: String) {
        val field = nodes().first { n -> n.config.getOrNull(SemanticsProperties.EditableText) != null && all(n).any { hasText(it, label) } }
        val kids = field.parent!!.children
        // The overlay is the field's next sibling under the same parent; if the field is the last
        // child, the index is out of range and this throws.
        kids[kids.indexOfFirst { it.id == field.id } + 1].config[SemanticsActions.OnClick].action!!.invoke()
        // An open popup asks for a frame on every frame (it polls its place on screen), so the looper is
        // never idle and waitUntil would not return: run its tasks one by one until the item shows.
        var rounds = 0
        // This runs at most 1000 rounds of 20 tasks each. If the item never shows, tapText below
        // fails to find it.
        while (rounds++ < 1000 && nodes().none { hasText(it, item) }) repeat(20) { shadowOf(android.os.Looper.getMainLooper()).runOneTask() }
        tapText(item)
    }

    /**
     * Editable text is included so field contents count as well; the prefilled-form check relies
     * on this.
     */
    private fun texts(): List<String> = nodes().flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        listOfNotNull(n.config.getOrNull(SemanticsProperties.EditableText)?.text) }

    private fun tapBottom(home: HomeActivity, item: String) {
        val bar = home.mBinding.amsBottomBar
        (0 until bar.childCount).map { bar.getChildAt(it) }.first { item in texts(it) }.performClick()
    }

    /**
     * Unlike nodes(), this overload reads the classic view tree and does not skip hidden views.
     */
    private fun texts(view: View): List<String> = when {
        view is android.widget.TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Profile > Address, with the stored addresses shown. */
    private fun openAddresses(home: HomeActivity) {
        tapBottom(home, "Profile")
        assertTrue(AppDriver.waitUntil { "Address" in texts() })
        tapText("Address")
        // Waits for both the screen and the stored addresses, which load after the screen opens.
        assertTrue(AppDriver.waitUntil { shown(home).any { it is AddressFragment } && "Dana Demo" in texts() })
    }

    /** Taps the edit icon beside the address [section]'s title ("Billing" or "Shipping"). */
    private fun edit(section: String) {
        val kids = nodes().first { hasText(it, section) }.parent!!.children
        // Children before the title are dropped, then the first clickable one is taken. For
        // example, with children title, icon, address, the icon is chosen, unless the title is
        // itself clickable.
        kids.drop(kids.indexOfFirst { hasText(it, section) }).first { it.config.getOrNull(SemanticsActions.OnClick) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()
    }

    @Test
    fun billingAddressSavedFromTheProfileReachesTheStandInAndShowsAgain() {
        val login = seedLogin()
        val home = startHome()
        openAddresses(home)
        assertTrue(texts().toString(), "12 Main Street, Springfield, Illinois, United States (US), 62701" in texts())
        edit("Billing")
        assertTrue(AppDriver.waitUntil { shown(home).any { it is BillingDetailsFragment } && "Street address" in texts() })
        type("Street address", "7 King Street")
        type("Town / City", "Toronto")
        pick("Country", "Canada")
        pick("State", "Ontario")
        type("Postcode / ZIP", "M5H 2N2")
        tapText("Continue")
        val line = "7 King Street, Toronto, Ontario, Canada, M5H 2N2"
        assertTrue(AppDriver.waitUntil { shown(home).none { it is BillingDetailsFragment } && line in texts() })
        val billing = call("get_user_profile", token = token(login))["billing"].asJsonObject
        // The form shows country and state names, but the backend receives codes: Canada is stored
        // as CA and Ontario as ON.
        assertEquals(listOf("7 King Street", "Toronto", "ON", "CA", "M5H 2N2"),
            listOf("address_1", "city", "state", "country", "postcode").map { billing[it].asString })
    }

    @Test
    fun shippingAddressEditedFromTheProfileReachesTheStandInAndShowsAgain() {
        val login = seedLogin()
        val home = startHome()
        openAddresses(home)
        edit("Shipping")
        // The form opens prefilled with the stored shipping address.
        assertTrue(AppDriver.waitUntil { shown(home).any { it is app.ui.ShippingDetailsFragment } && "Address line 1" in texts() })
        assertTrue(texts().containsAll(listOf("Dana", "12 Main Street", "Springfield")))
        type("Address line 1", "9 Elm Road")
        type("City", "Chicago")
        tapText("Continue")
        assertTrue(AppDriver.waitUntil { shown(home).none { it is app.ui.ShippingDetailsFragment } && texts().any { "9 Elm Road, Chicago" in it } })
        val shipping = call("get_user_profile", token = token(login))["shipping"].asJsonObject
        // Only the street and city were changed; the state keeps its stored value.
        assertEquals(listOf("9 Elm Road", "Chicago", "IL"), listOf("address_1", "city", "state").map { shipping[it].asString })
    }

    private fun prefs() = RuntimeEnvironment.getApplication().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)

    private fun openSettings(home: HomeActivity) {
        tapBottom(home, "Settings")
        // The version text appears only once the settings screen has fully loaded.
        assertTrue(AppDriver.waitUntil { shown(home).any { it is SettingsFragment } && "Version 2.1.15" in texts() })
    }

    @Test
    fun settingsShowTheStoreRowsAndTermsOpenTheWebView() {
        val home = startHome()
        openSettings(home)
        val rows = texts()
        assertTrue(rows.toString(), rows.containsAll(listOf("Site", "Currency", "USD", "Language", "Push notifications", "Terms & Conditions")))
        tapText("Terms & Conditions")
        assertTrue(AppDriver.waitUntil {
            // Terms opens an in-app web view, with the page passed in its url argument.
            shown(home).any { it is WebViewFragment && it.arguments?.getString("url") == "https://shop.example.com/terms-and-conditions" }
        })
    }

    @Test
    fun aLanguageChosenInSettingsIsStoredAndTheAppRestartsInIt() {
        val home = startHome()
        openSettings(home)
        tapText("Language")
        assertTrue(AppDriver.waitUntil { shown(home).any { it is LanguageFragment } && "Arabic" in texts() })
        tapText("Arabic")
        assertTrue(AppDriver.waitUntil { "Confirm change" in texts() })
        tapText("Continue")
        // Both the language code and its display name are stored once the change is confirmed.
        assertEquals("ar", prefs().getString("selected_language_code", ""))
        assertEquals("Arabic", prefs().getString("selected_language_name", ""))
        val restart = shadowOf(home).nextStartedActivity
        assertEquals(AnimationActivity::class.java.name, restart.component!!.className)
        // The restart goes through AnimationActivity, which then starts home again.
        val animation = Robolectric.buildActivity(AnimationActivity::class.java, restart).setup().get()
        assertTrue(AppDriver.waitUntil { shadowOf(animation).peekNextStartedActivity() != null })
        val again = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(animation).nextStartedActivity).setup().get()
        assertEquals("ar", prefs().getString("local", ""))
        // The stored locale takes effect in the new home, which lays out right to left.
        assertEquals(View.LAYOUT_DIRECTION_RTL, again.resources.configuration.layoutDirection)
    }

    @Test
    fun choosingAnotherStoreSwitchesTheCredentialsAndRestartsTheStart() {
        val home = startHome()
        openSettings(home)
        tapText("Site")
        assertTrue(AppDriver.waitUntil { shown(home).any { it is MultiSiteFragment } && "Demo Shop Canada" in texts() })
        tapText("Demo Shop Canada")
        // The chosen store's credentials replace the stored ones, and the in-memory activeClientId
        // changes at once.
        assertEquals("store-ca", prefs().getString("client_id", ""))
        assertEquals("secret-ca", prefs().getString("client_secret", ""))
        assertEquals("store-ca", activeClientId)
        val restart = shadowOf(home).nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, restart).setup().get()
        // The start screen must launch home again, now for the new store.
        assertTrue(AppDriver.waitUntil { shadowOf(main).peekNextStartedActivity()?.component?.className == HomeActivity::class.java.name })
        // The restarted start loads the chosen store.
        val again = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertTrue(AppDriver.waitUntil { "Demo Shop Canada" in AppDriver.visibleTexts(again) })
    }
}
