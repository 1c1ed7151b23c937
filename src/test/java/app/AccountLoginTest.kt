/*
 * Drives the account screens under Robolectric against a local ShopBackend, which is started
 * before each test and stopped after it. The helpers find text in both the classic view tree and
 * the Compose semantics trees, then tap or type by climbing from a text node to the nearest
 * ancestor with the needed action. useData swaps in a backend built from edited JSON before the
 * app starts. Each test checks what the app leaves behind: started intents, toasts, shared
 * preferences and the stored login and profile.
 */
package app

import app.AppDriver.startHome
import app.AppDriver.all
import app.AppDriver.shown
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.Fragment
import app.ui.ConsentFragment
import app.ui.ForgotPasswordFragment
import app.ui.LoginFragment
import com.obdaria.moviesmafia.ui.activities.HomeActivity
import com.obdaria.moviesmafia.ui.activities.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.ApiData
import shopbackend.ShopBackend
import signin.GoogleSignInStandIn
import signin.FacebookSignInStandIn
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File

/** Account jobs from the program's start: consent, login, register, social sign-in, forgot password. */
@RunWith(RobolectricTestRunner::class)
class AccountLoginTest {

    /**
     * Replaced by useData, so tearDown stops whichever backend is current.
     */
    private lateinit var backend: ShopBackend

    @Before
    fun setUp() {
        backend = AppDriver.startBackend()
    }

    /** Restarts the stand-in on a copy of its data changed by [change] (a test-side data switch). */
    private fun useData(change: (JsonObject) -> Unit) {
        // The running backend is closed before a new one is built from the edited copy.
        backend.close()
        // The path is relative, so the tests must run with the module root as the working
        // directory.
        val data = File("stubs/data/shop.json").reader().use { JsonParser.parseReader(it).asJsonObject }
        change(data)
        val file = File.createTempFile("shop", ".json").apply { deleteOnExit(); writeText(data.toString()) }
        backend = ShopBackend(file.toPath())
        // The app reads its backend address from this property, so every caller runs useData
        // before startHome.
        System.setProperty("shop.backend", backend.baseUrl)
    }

    /**
     * Walks nested objects by key. For example, at("default", "theme") returns the theme object
     * inside default. It only reads existing objects and never creates missing ones.
     */
    private fun JsonObject.at(vararg path: String): JsonObject = path.fold(this) { o, k -> o.getAsJsonObject(k) }

    @After
    fun tearDown() {
        AppDriver.stopBackend(backend)
        // Sign-in values set by one test are cleared so they cannot reach the next.
        listOf("email", "id", "token").forEach { System.clearProperty("signin.google.$it") }
        listOf("id", "token").forEach { System.clearProperty("signin.facebook.$it") }
    }

    /**
     * Hidden views contribute nothing, TextViews contribute their text, and groups recurse in
     * child order.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Every shown Compose root contributes all its unmerged nodes. Unmerged trees keep a text node
     * separate from the clickable or editable node around it, which is what tap and type climb
     * through.
     */
    private fun nodes(view: View): List<SemanticsNode> {
        if (!view.isShown) return emptyList()
        val own = if (view is ViewRootForTest) all(view.semanticsOwner.unmergedRootSemanticsNode) else emptyList()
        return own + if (view is ViewGroup) (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) } else emptyList()
    }

    /**
     * The match is exact, and first throws when no node on screen holds the text.
     */
    private fun withText(home: Activity, text: String): SemanticsNode = nodes(home.window.decorView)
        .first { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }

    private fun tap(home: Activity, text: String) {
        var node: SemanticsNode? = withText(home, text)
        // For example, a label inside a button climbs to the button's node. If no ancestor is
        // clickable, node ends as null and the !! below throws.
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        // The condition is never true, so the call cannot end early; it only lets the app run on
        // after the tap.
        AppDriver.waitUntil(1) { false }
    }

    /** Types into the text field labelled [label] (null: the screen's only field). */
    private fun type(home: Activity, label: String?, value: String) {
        // With no label, the first editable node in tree order is used. Otherwise the search
        // starts at the label's text node and climbs to its field.
        var node: SemanticsNode? = if (label == null) nodes(home.window.decorView).first { it.config.getOrNull(SemanticsActions.SetText) != null } else withText(home, label)
        while (node != null && node.config.getOrNull(SemanticsActions.SetText) == null) node = node.parent
        node!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        AppDriver.waitUntil(1) { false }
    }

    private fun openLogin(home: HomeActivity): LoginFragment {
        val bar = home.mBinding.amsBottomBar
        (0 until bar.childCount).map { bar.getChildAt(it) }.first { "Profile" in texts(it) }.performClick()
        AppDriver.waitUntil(2) { false }
        tap(home, home.getString(R.string.Login))
        assertTrue(AppDriver.waitUntil { shown(home).any { it is LoginFragment } })
        // single fails if more than one login fragment is shown.
        return shown(home).filterIsInstance<LoginFragment>().single()
    }

    private fun prefs(home: Activity) = home.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)

    /** Profile tab, e-mail step, then the password step; [button] is the second step's button. */
    private fun signIn(home: HomeActivity, email: String, password: String, button: String) {
        openLogin(home)
        type(home, "Email", email)
        tap(home, "Continue")
        assertTrue(AppDriver.waitUntil { AppDriver.visibleTexts(home).contains(button) })
        // An empty password skips typing so the screen's own empty-field check is exercised. The
        // field label follows the button: Sign in uses Password, anything else uses New password.
        if (password.isNotEmpty()) type(home, if (button == "Sign in") "Password" else "New password", password)
        tap(home, button)
    }

    /** The stand-in's user the stored login token stands for, read back as the app stored it. */
    private fun storedUser(home: HomeActivity) = ApiData.getUserProfileData(home)?.email

    @Test
    fun loginWithEmailAndPasswordStoresTheTokenAndRestartsHome() {
        val home = startHome()
        signIn(home, "demo@example.com", "demo1234", "Sign in")
        // peek leaves the intent queued; nextStartedActivity below then takes it.
        assertTrue(AppDriver.waitUntil { shadowOf(home).peekNextStartedActivity() != null })
        val next = shadowOf(home).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, next.component!!.className)
        // A successful login restarts home on a cleared task instead of pushing a screen.
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(prefs(home).getBoolean("isLoggedIn", false))
        assertEquals("Bearer", ApiData.getLoginData(home)!!.token_type)
        assertEquals("demo@example.com", storedUser(home))
    }

    @Test
    fun wrongPasswordShowsTheStandInsErrorAndEmptyPasswordTheScreensCheck() {
        val home = startHome()
        signIn(home, "demo@example.com", "", "Sign in")
        // The empty-password message comes from the app's resources, before any request is made.
        assertTrue(AppDriver.visibleTexts(home).contains(home.getString(R.string.empty_password)))
        type(home, "Password", "wrong-one")
        tap(home, "Sign in")
        assertTrue(AppDriver.waitUntil {
            // This toast text is the backend's own error message, shown as received.
            ShadowToast.getTextOfLatestToast() == "The password you entered for the username demo@example.com is incorrect."
        })
        assertFalse(prefs(home).getBoolean("isLoggedIn", false))
    }

    @Test
    fun registerCreatesTheAccountAtTheStandInAndLogsIn() {
        val home = startHome()
        signIn(home, "new.buyer@example.com", "short", "Create account")
        // A password shorter than eight characters is refused with a toast before any account is
        // created.
        assertEquals(home.getString(R.string.password_eight_character), ShadowToast.getTextOfLatestToast())
        type(home, "New password", "longenough1")
        tap(home, "Create account")
        assertTrue(AppDriver.waitUntil { shadowOf(home).peekNextStartedActivity() != null })
        assertTrue(prefs(home).getBoolean("isLoggedIn", false))
        assertEquals("new.buyer@example.com", storedUser(home))
    }

    @Test
    fun acceptedConsentIsStoredAndTheStartGoesOnToLogin() {
        // Turns on the consent form with its texts and makes login the first screen, before the
        // app starts.
        useData { d ->
            val theme = d.at("default", "theme")
            theme.at("subscription_add_ons", "consent_form_feature").addProperty("status", 1)
            theme.at("subscription_add_ons", "consent_form_feature", "data").apply {
                addProperty("form_bool", 1)
                addProperty("form_title", "Your privacy")
                addProperty("form_description", "We keep your cart on this device.")
                addProperty("consent_form_accept_button_text", "I agree")
            }
            theme.at("app_settings", "general_settings").addProperty("is_login_first_screen", 1)
        }
        // MainActivity is started directly because the consent form is shown there, not in home.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(AppDriver.waitUntil { AppDriver.visibleTexts(main).containsAll(listOf("Your privacy", "We keep your cart on this device.")) })
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.container) is ConsentFragment)
        tap(main, "I agree")
        assertTrue(AppDriver.waitUntil { main.supportFragmentManager.findFragmentById(R.id.container) is LoginFragment })
        // Accepting the form is recorded under consentData.
        assertTrue(prefs(main).getBoolean("consentData", false))
    }

    @Test
    fun forgotPasswordSendsTheStandInsResetLinkAndGoesBack() {
        val home = startHome()
        // An empty password only reaches the password step, where the forgot-password link is.
        signIn(home, "sam@example.com", "", "Sign in")
        tap(home, home.getString(R.string._forgot_password))
        assertTrue(AppDriver.waitUntil { shown(home).any { it is ForgotPasswordFragment } })
        // The forgot-password screen has a single field, so no label is needed.
        type(home, null, "sam@example.com")
        tap(home, home.getString(R.string.continue_))
        assertTrue(AppDriver.waitUntil { ShadowToast.getTextOfLatestToast() == "A password reset link has been sent to sam@example.com." })
        assertTrue(AppDriver.waitUntil { shown(home).none { it is ForgotPasswordFragment } })
    }

    /**
     * Sets a social-login flag to 1 under general_settings.
     */
    private fun allowSocialLogin(key: String) = useData { it.at("default", "theme", "app_settings", "general_settings").addProperty(key, 1) }

    @Test
    fun googleSignInLogsInTheStandInsUserWithItsGoogleId() {
        allowSocialLogin("social_login_google_allowed_bool")
        // GoogleSignInStandIn.result builds its answer from these properties.
        System.setProperty("signin.google.email", "sam@example.com")
        System.setProperty("signin.google.id", "g-1002")
        System.setProperty("signin.google.token", "google-id-token")
        val home = startHome()
        openLogin(home)
        tap(home, "Google")
        val started = shadowOf(home).nextStartedActivityForResult
        // The result is fed back for the intent the app started, as the platform would deliver it.
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, GoogleSignInStandIn.result())
        assertTrue(AppDriver.waitUntil { storedUser(home) != null })
        assertEquals("sam@example.com", storedUser(home))
        assertTrue(prefs(home).getBoolean("isLoggedIn", false))
    }

    @Test
    fun facebookSignInLogsInTheUserTheGraphLookupNames() {
        allowSocialLogin("social_login_fb_allowed_bool")
        System.setProperty("signin.facebook.id", "fb-1001")
        System.setProperty("signin.facebook.token", "fb-token-1001")
        FacebookSignInStandIn.routeGraphToShop()
        val home = startHome()
        openLogin(home)
        tap(home, "Facebook")
        val started = shadowOf(home).nextStartedActivityForResult
        // The Facebook login must be started with this request code; the result below is built
        // from the same intent.
        assertEquals(64206, started.requestCode)
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, FacebookSignInStandIn.result(started.intent))
        assertTrue(AppDriver.waitUntil { storedUser(home) != null })
        assertEquals("demo@example.com", storedUser(home))
        assertTrue(prefs(home).getBoolean("isLoggedIn", false))
    }
}
