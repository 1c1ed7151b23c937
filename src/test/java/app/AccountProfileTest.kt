/*
 * Drives the app's account screens under Robolectric against a local ShopBackend and checks both
 * what is shown and what the backend and the shared preferences hold afterwards. Each test gets a
 * fresh backend from setUp that tearDown stops, and most tests first store a login with signIn and
 * only then start HomeActivity, so the app starts already signed in. Screens are reached by
 * tapping shown views or Compose nodes, and every asynchronous result is awaited with
 * AppDriver.waitUntil rather than assumed.
 */
package app

import app.AppDriver.tapView
import app.AppDriver.tapText
import app.AppDriver.startHome
import app.AppDriver.composeNodes
import app.AppDriver.all
import app.AppDriver.shown
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import android.widget.ImageView
import app.ui.AccountSheetFragment
import app.ui.ChangePasswordFragment2
import app.ui.DashboardFragment
import app.ui.EditProfileFragment
import app.ui.ProfileFragment
import app.ui.ProfileFragment2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowAlertDialog
import android.app.AlertDialog
import com.google.gson.JsonParser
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

/** Profile, edit profile, change password, delete account and logout, from the program's start against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountProfileTest {

    private lateinit var backend: ShopBackend
    /**
     * The app's own preference file, read fresh on each access; mode 0 is private mode.
     */
    private val prefs get() = ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("CMS_SHARED_PREFERENCES", 0)

    @Before
    fun setUp() {
        backend = AppDriver.startBackend()
    }

    @After
    fun tearDown() {
        AppDriver.stopBackend(backend)
    }

    private fun call(route: String, body: String?, token: String? = null) = AppDriver.call(backend, route, body, token)

    private fun login(user: String, password: String): Pair<Int, String> =
        call("login", """{"username":"$user","password":"$password","login_type":"0"}""")

    /** Stores what the app's login stores (LoginFragment.persistLogin and the profile observer). */
    private fun signIn(user: String, password: String) = AppDriver.signIn(backend, user, password)

    /**
     * Collects the non-blank texts of every shown TextView under the view, depth first. A hidden
     * view hides its whole subtree.
     */
    private fun shownTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Clicks the bottom bar entry whose shown texts include "Profile"; first throws if none
     * matches.
     */
    private fun openProfileTab(home: HomeActivity) {
        val bar = home.mBinding.amsBottomBar
        (0 until bar.childCount).map { bar.getChildAt(it) }.first { "Profile" in shownTexts(it) }.performClick()
        // The condition never holds, so this only lets the click and its fragment transaction run
        // for the given bound.
        AppDriver.waitUntil(5) { false }
    }

    /** Taps the clickable Compose element holding the text, in the activity or in a shown sheet dialog. */
    private fun sheet(home: HomeActivity): AccountSheetFragment? =
        home.supportFragmentManager.fragments.filterIsInstance<AccountSheetFragment>().firstOrNull { it.dialog?.isShowing == true }

    /** Types into the index-th Compose text field on screen. */
    private fun typeInto(home: HomeActivity, index: Int, text: String) {
        // Counts only Compose nodes with editable text, in the order composeNodes returns them; an
        // index past the end throws.
        val field = composeNodes(home.window.decorView).filter { it.config.getOrNull(SemanticsProperties.EditableText) != null }[index]
        // Sets the text through the node's SetText semantics action, not key input; the !! fails
        // if the field has no such action.
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
    }

    /**
     * The login is stored before the activity starts, so HomeActivity comes up signed in.
     */
    private fun signedInProfile(): HomeActivity {
        signIn("demo", "demo1234")
        val home = startHome()
        openProfileTab(home)
        // The profile arrives asynchronously, so this waits for both the fragment and the loaded
        // user's name.
        assertTrue(AppDriver.waitUntil { shown(home).any { it is ProfileFragment } && "Dana Demo" in AppDriver.visibleTexts(home) })
        return home
    }

    @Test
    fun profileTabShowsTheStandInUser() {
        val home = signedInProfile()
        assertTrue(AppDriver.visibleTexts(home).containsAll(listOf("demo@example.com", "Change password", "Logout", "Delete account")))
    }

    @Test
    fun myOrdersWithNoOrderOffersShopNow() {
        val home = signedInProfile()
        tapText(home.window.decorView, "Orders")
        assertTrue(AppDriver.waitUntil { shown(home).filterIsInstance<app.ui.MyOrdersFragment>().any { it.binding.btnHome.isShown } })
        assertTrue("Shop now" in AppDriver.visibleTexts(home))
    }

    @Test
    fun sideMenuAccountShowsTheStandInUserAndLogsOutThroughTheDialog() {
        signIn("demo", "demo1234")
        val home = startHome()
        val dashboard = shown(home).filterIsInstance<DashboardFragment>().single()
        ((dashboard.binding.amsTitleBar.getChildAt(1) as ViewGroup).getChildAt(0) as ImageView).performClick()
        assertTrue(AppDriver.waitUntil { "Account" in AppDriver.visibleTexts(home) })
        tapView(home.window.decorView, "Account")
        assertTrue(AppDriver.waitUntil { shown(home).any { it is ProfileFragment2 } && "Hi Dana Demo!" in AppDriver.visibleTexts(home) })
        // A cookie is stored first so that the check below proves logout removes it.
        prefs.edit().putString("auth_cookies", "c").commit()
        shown(home).filterIsInstance<ProfileFragment2>().single().binding.clLogout.performClick()
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(AppDriver.waitUntil { "Hi Guest" in AppDriver.visibleTexts(home) })
        assertFalse(prefs.getBoolean("isLoggedIn", true))
        assertTrue(listOf("login_data", "user_profile_data", "auth_cookies").none { prefs.contains(it) })
    }

    @Test
    fun editProfileSavesTheNameAtTheStandIn() {
        val home = signedInProfile()
        tapText(home.window.decorView, "Dana Demo")
        assertTrue(AppDriver.waitUntil { shown(home).any { it is EditProfileFragment } })
        typeInto(home, 0, "Dora")
        typeInto(home, 1, "Doe")
        tapText(home.window.decorView, "Save")
        assertTrue(AppDriver.waitUntil { "Dora Doe" in AppDriver.visibleTexts(home) })
        // Reads the access token from the stored login JSON and asks the backend for the profile,
        // so the check covers the saved data and not only the screen.
        val token = JsonParser.parseString(prefs.getString("login_data", "")).asJsonObject["access_token"].asString
        val user = JsonParser.parseString(call("get_user_profile", null, token).second).asJsonObject
        assertEquals("Dora" to "Doe", user["first_name"].asString to user["last_name"].asString)
    }

    /** Profile > Change password: the [old] password and "newsecret1" twice, saved. */
    private fun changePassword(old: String) {
        val home = signedInProfile()
        tapText(home.window.decorView, "Change password")
        assertTrue(AppDriver.waitUntil { shown(home).any { it is ChangePasswordFragment2 } })
        val b = shown(home).filterIsInstance<ChangePasswordFragment2>().single().binding
        b.etOldPassword.setText(old)
        b.etNewPassword.setText("newsecret1")
        b.etConfirmPassword.setText("newsecret1")
        b.saveButton.performClick()
    }

    @Test
    fun changedPasswordWorksForLoginAtTheStandIn() {
        changePassword("demo1234")
        // The change runs in the background, so the login with the new password is retried until
        // it returns 200.
        assertTrue(AppDriver.waitUntil { login("demo", "newsecret1").first == 200 })
        // The old password is now refused with 403.
        assertEquals(403, login("demo", "demo1234").first)
    }

    @Test
    fun wrongOldPasswordShowsTheStandInsErrorAndReportsTheRefusal() {
        // Starts a local error-report server; use closes it when the block ends.
        sentry.SentryServerStandIn.start().use { sentry ->
            System.setProperty("sentry.dsn", sentry.dsn())
            changePassword("wrong-one")
            assertTrue(AppDriver.waitUntil { ShadowToast.getTextOfLatestToast() == "Your current password is incorrect." })
            // The old password still logs in, so the refused change altered nothing.
            assertEquals(200, login("demo", "demo1234").first)
            // The refusal (400, the failed-request status the app reports) reaches Sentry as an error naming its URL.
            assertTrue(AppDriver.waitUntil { sentry.events().any { it.level == "error" && "400" in it.message && "post_user_profile_change_password" in it.message } })
            // Removes the report address so that later runs in the same process do not report to
            // it.
            System.clearProperty("sentry.dsn")
        }
    }

    @Test
    fun deleteAccountRemovesTheUserAtTheStandInAndLogsOut() {
        val home = signedInProfile()
        tapText(home.window.decorView, "Delete account")
        assertTrue(AppDriver.waitUntil { sheet(home) != null })
        // The sheet is a dialog with its own window, so the tap searches that dialog's decor view
        // and not the activity's.
        tapText(sheet(home)!!.dialog!!.window!!.decorView, "Delete")
        assertTrue(AppDriver.waitUntil { !prefs.contains("login_data") && "Guest" in AppDriver.visibleTexts(home) })
        assertEquals(403, login("demo", "demo1234").first)
        assertFalse(prefs.getBoolean("isLoggedIn", true))
        // The sheet has been dismissed after the deletion.
        assertNull(sheet(home))
    }

    @Test
    fun logoutOnTheSheetClearsTheStoredLogin() {
        val home = signedInProfile()
        prefs.edit().putString("auth_cookies", "c").putString("wish_list", "[]").commit()
        tapText(home.window.decorView, "Logout")
        assertTrue(AppDriver.waitUntil { sheet(home) != null })
        tapText(sheet(home)!!.dialog!!.window!!.decorView, "OK")
        assertTrue(AppDriver.waitUntil { "Guest" in AppDriver.visibleTexts(home) })
        assertFalse(prefs.getBoolean("isLoggedIn", true))
        assertTrue(listOf("login_data", "user_profile_data", "wish_list", "auth_cookies").none { prefs.contains(it) })
        assertTrue("Logout" !in AppDriver.visibleTexts(home))
    }

    @Test
    fun aProfileArrivingWhileItsScreenIsPausedIsDeliveredOnResume() {
        // signIn returns the access token that is used below as the bearer token.
        val token = signIn("demo", "demo1234")
        val viewModel = app.viewmodel.ProfileViewModel(app.repository.ApiRepositoryTwo(app.network.NetworkUtils.createDefaultApi()))
        val screen = object : androidx.lifecycle.LifecycleOwner {
            val registry = androidx.lifecycle.LifecycleRegistry(this)
            override val lifecycle get() = registry
        }
        // CREATED is below STARTED, so the observer is inactive and LiveData keeps the value
        // instead of delivering it.
        screen.registry.currentState = androidx.lifecycle.Lifecycle.State.CREATED
        val delivered = mutableListOf<Any?>()
        viewModel.userProfile.observe(screen) { delivered += it }
        val load = viewModel.loadUserProfile("${backend.baseUrl}/api/v1/get_user_profile", "Bearer $token")
        // The load completes while the observer is still inactive.
        assertTrue(AppDriver.waitUntil { load.isCompleted })
        // Moving to RESUMED makes the observer active, and LiveData then hands it the latest
        // value.
        screen.registry.currentState = androidx.lifecycle.Lifecycle.State.RESUMED
        // single fails unless exactly one value was delivered, so the value is neither lost nor
        // sent twice.
        val profile = (delivered.single() as app.network.Resource.Success<*>).value
        assertEquals("Dana", (profile as com.obdaria.moviesmafia.network.models.userProfile.UserProfileData).first_name)
    }
}
