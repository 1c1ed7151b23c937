/*
 * Drives the shopping flow under Robolectric: filling the cart, coupons, redeeming points, the
 * checkout forms, shipping and payment choice, and the order result, against a local ShopBackend.
 * Helpers build on each other: cartWith fills the cart and opens it, toShippingMethods goes from
 * the cart through both checkout forms, and placeOrder picks shipping and payment and waits for
 * the result screen. Tests that need store plugins swap the backend through backendWith before
 * starting HomeActivity. Results are checked on screen and also read back from the backend, where
 * order 5001 is the order each checkout test has just placed.
 */
package app

import app.AppDriver.tapView
import app.AppDriver.startHome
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
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import app.ui.CartFragment
import app.ui.ProductListFragment
import app.ui.CheckoutFieldsFragment
import app.ui.AdditionalFieldsFragment
import app.databinding.ContentPageBinding
import app.ui.ShippingMethodFragment
import app.ui.MyOrdersFragment
import app.ui.OrderDetailsFragment
import app.ui.ScreenFragment
import app.ui.TransactionFragment
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.robolectric.shadows.ShadowToast
import app.ui.RedeemRewardsFragment
import androidx.compose.ui.text.AnnotatedString
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import app.ui.ApplyCouponFragment
import app.cart.ui.Product
import android.app.AlertDialog
import android.widget.TextView
import com.obdaria.moviesmafia.R
import org.robolectric.shadows.ShadowAlertDialog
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

/** Cart, coupons, rewards, checkout, shipping, payment and orders, from the program's start against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class CheckoutTest {

    /**
     * Reassigned by backendWith; tearDown stops whichever backend is held at the end.
     */
    private lateinit var backend: ShopBackend
    private val prefs get() = ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("CMS_SHARED_PREFERENCES", 0)

    @Before
    fun setUp() {
        backend = AppDriver.startBackend()
    }

    @After
    fun tearDown() {
        AppDriver.stopBackend(backend)
    }

    /**
     * Searches the whole activity window for the text.
     */
    private fun tapText(home: HomeActivity, text: String) = AppDriver.tapText(home.window.decorView, text)

    /**
     * Puts the products in the cart through the featured list's add-to-cart handler, then opens the cart tab.
     * (The list's plus button is not drawn in this build: its paging source is never told to show it.)
     */
    private fun cartWith(home: HomeActivity, vararg ids: Int): CartFragment {
        // Waits for the home screen's featured section before opening its full list.
        assertTrue(AppDriver.waitUntil { "Featured products" in AppDriver.visibleTexts(home) })
        tapText(home, home.getString(R.string.view_all))
        assertTrue(AppDriver.waitUntil { "Classic Tee" in AppDriver.visibleTexts(home) })
        val list = shown(home).filterIsInstance<ProductListFragment>().single()
        // Only the description is set, carrying the product id as text, with a quantity of 1 per
        // id.
        ids.forEach { id -> list.onCartQuantityChanged(Product().apply { description = id.toString() }, 1) }
        tapView(home.mBinding.amsBottomBar, "Cart")
        // The cart fragment is shown asynchronously after the tab tap.
        assertTrue(AppDriver.waitUntil { shown(home).any { it is CartFragment } })
        return shown(home).filterIsInstance<CartFragment>().single()
    }

    @Test
    fun cartTotalsTwoProductsAndFollowsQuantityAndRemoval() {
        val home = startHome()
        val cart = cartWith(home, 101, 104)
        val b = cart.binding
        // Products 101 and 104 together cost $84.00 at their sale prices.
        assertTrue(AppDriver.waitUntil { b.tvTotalAmount.text.toString() == "$84.00" })
        // Finds the shown cart row by its product name; first throws if the row is not on screen.
        val row = { name: String -> (0 until b.rvCartProducts.childCount).map { b.rvCartProducts.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_product_name).text == name } }
        // One more tee: $84 + $15 = $99, so the tee is $15 and the jacket $69.
        row("Classic Tee").findViewById<View>(R.id.iv_plus).performClick()
        assertTrue(AppDriver.waitUntil { b.tvTotalAmount.text.toString() == "$99.00" })
        // Deleting asks for confirmation, accepted on the next line.
        row("Denim Jacket").findViewById<View>(R.id.iv_delete).performClick()
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Two tees at $15 remain: $30.00.
        assertTrue(AppDriver.waitUntil { b.tvTotalAmount.text.toString() == "$30.00" })
    }

    private fun applyCoupon(home: HomeActivity, cart: CartFragment, code: String): ApplyCouponFragment {
        cart.binding.cvApplyCoupon.performClick()
        assertTrue(AppDriver.waitUntil { shown(home).any { it is ApplyCouponFragment } })
        val coupon = shown(home).filterIsInstance<ApplyCouponFragment>().single()
        coupon.binding.couponInput.setText(code)
        coupon.binding.applyButton.performClick()
        // Lets the apply request run; the callers then wait for the status text.
        AppDriver.waitUntil(5) { false }
        return coupon
    }

    @Test
    fun validCouponLowersTheTotalAndAnExpiredOneIsRefused() {
        val home = startHome()
        val cart = cartWith(home, 101, 104)
        assertTrue(AppDriver.waitUntil { cart.binding.tvTotalAmount.text.toString() == "$84.00" })
        val coupon = applyCoupon(home, cart, "summer2025")
        // The backend refuses the expired code with this message.
        assertTrue(AppDriver.waitUntil { coupon.binding.couponStatusText.text.toString() == "Invalid coupon code." })
        coupon.binding.couponInput.setText("welcome10")
        coupon.binding.applyButton.performClick()
        // The working code is shown as applicable.
        assertTrue(AppDriver.waitUntil { coupon.binding.couponStatusText.text.toString() == home.getString(R.string.applicable) })
        // Back returns to the cart, which then shows the discounted total.
        home.onBackPressedDispatcher.onBackPressed()
        // 10% taken, as the coupon screen computes it, off the pre-sale prices of the sale items (19 + 89).
        assertTrue(AppDriver.waitUntil { cart.binding.tvTotalAmount.text.toString() == "$73.20" })
        // Removing the coupon restores the plain $84.00.
        cart.binding.ivCouponDiscount.performClick()
        assertTrue(AppDriver.waitUntil { cart.binding.tvTotalAmount.text.toString() == "$84.00" })
    }

    /** A stand-in whose store has the plugin on. */
    private fun backendWith(vararg pluginFiles: String): ShopBackend {
        // Starts from the default shop data the backend reads.
        val data = File("stubs/data/shop.json").reader().use { JsonParser.parseReader(it).asJsonObject }
        // Each plugin path is added as an object with a plugin field to the default store's
        // active_plugins list.
        pluginFiles.forEach { data["default"].asJsonObject["active_plugins"].asJsonArray.add(JsonObject().apply { addProperty("plugin", it) }) }
        // The changed data goes to a temporary file that is deleted when the JVM exits.
        val file = File.createTempFile("shop", ".json").apply { deleteOnExit(); writeText(data.toString()) }
        // The old backend is closed before the new one replaces it, since tearDown only stops the
        // one still held.
        backend.close()
        // The app reads its backend address from the shop.backend property, so this points it at
        // the new backend.
        return ShopBackend(file.toPath()).also { System.setProperty("shop.backend", it.baseUrl) }
    }

    @Test
    fun redeemedPointsLowerTheTotalAndTheCrossRemovesThem() {
        // Both the points plugin and the field editor are on, as the order placed at the end goes
        // through the checkout forms.
        backend = backendWith("woocommerce-points-and-rewards/woocommerce-points-and-rewards.php",
            "woocommerce-checkout-field-editor/woocommerce-checkout-field-editor.php")
        signIn("demo", "demo1234")
        val home = startHome()
        val cart = cartWith(home, 101, 104)
        assertTrue(AppDriver.waitUntil { cart.binding.tvTotalAmount.text.toString() == "$84.00" })
        cart.binding.cvRedeemRewards.performClick()
        assertTrue(AppDriver.waitUntil { shown(home).any { it is RedeemRewardsFragment } && "Redeem" in AppDriver.visibleTexts(home) })
        // The redeem screen's first editable Compose field takes the number of points.
        typeInto(home, 0, "200")
        // A short pause lets the typed value reach the screen's state before Redeem is tapped.
        AppDriver.waitUntil(1) { false }
        tapText(home, "Redeem")
        // 200 points at the stand-in's 100:1 are worth $2.
        assertTrue(AppDriver.waitUntil { cart.isVisible && cart.binding.tvTotalAmount.text.toString() == "$82.00" })
        assertTrue("200 points redeemed" in AppDriver.visibleTexts(home))
        // The cross removes the redeemed points and the total returns to $84.00.
        cart.binding.ivAppliedRewardsCross.performClick()
        assertTrue(AppDriver.waitUntil { cart.binding.tvTotalAmount.text.toString() == "$84.00" })
        // An order placed after the cross redeems nothing.
        toShippingMethods(home, cart)
        placeOrder(home, "Free shipping", "Cash on delivery")
        // get_order_details needs no token here, as call gets none.
        val order = JsonParser.parseString(call("get_order_details?order_id=5001", null).second).asJsonObject
        // The total is the plain $84 and no points were redeemed.
        assertEquals("84.00" to 0, order["total"].asString to order["points_redeemed"].asInt)
    }

    @Test
    fun checkoutOpensTheStandInsFieldsAndRefusesAnEmptyRequiredOne() {
        backend = backendWith("woocommerce-checkout-field-editor/woocommerce-checkout-field-editor.php")
        val home = startHome()
        val cart = cartWith(home, 101, 104)
        assertTrue(AppDriver.waitUntil { cart.binding.tvTotalAmount.text.toString() == "$84.00" })
        cart.binding.btnCheckout.performClick()
        assertTrue(AppDriver.waitUntil { shown(home).any { it is CheckoutFieldsFragment } && "Continue" in AppDriver.visibleTexts(home) })
        // Collects the form's shown text fields in on-screen tree order.
        val fields = edits(shown(home).filterIsInstance<CheckoutFieldsFragment>().single().requireView())
        // The first four hints follow the field order set by the backend's field data.
        assertEquals(listOf("First name", "Last name", "Country / Region", "Street address"), fields.take(4).map { it.hint.toString() })
        fields[0].setText("Dana")
        tapView(home.window.decorView, "Continue")
        // Only the first name is filled, so the next required field is named in the toast.
        assertTrue(AppDriver.waitUntil { ShadowToast.getTextOfLatestToast() == "Last name is required" })
        // The refused form stays shown.
        assertTrue(shown(home).any { it is CheckoutFieldsFragment })
    }

    /**
     * Collects shown EditTexts depth first, skipping hidden subtrees, so indexes match the visible
     * form.
     */
    private fun edits(v: View): List<EditText> = when {
        !v.isShown -> emptyList()
        v is EditText -> listOf(v)
        v is ViewGroup -> (0 until v.childCount).flatMap { edits(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** Cart (Classic Tee + Denim Jacket, $84) -> checkout fields filled in (Illinois, US) -> additional fields -> shipping methods shown. */
    private fun toShippingMethods(home: HomeActivity, cart: CartFragment = cartWith(home, 101, 104), total: String = "$84.00") {
        // The cart must show the expected total before checkout starts; callers with a discount
        // pass their own.
        assertTrue(AppDriver.waitUntil { cart.binding.tvTotalAmount.text.toString() == total })
        cart.binding.btnCheckout.performClick()
        assertTrue(AppDriver.waitUntil { shown(home).any { it is CheckoutFieldsFragment } && "Continue" in AppDriver.visibleTexts(home) })
        val form = shown(home).filterIsInstance<CheckoutFieldsFragment>().single()
        // The form's binding is typed more widely, so it is cast to reach the banner and the
        // header views.
        val page = form.binding as ContentPageBinding
        page.banner.performClick() // "ship to a different address" off: ship to the billing address
        if (page.headerLayout.isShown) page.icon.performClick() // a guest unticks "create an account"
        // Fields are filled by position, so the nine values below must stay in the form's order.
        val fields = edits(form.requireView())
        listOf("Dana", "Reyes", "United States (US)", "1 Main St", "Springfield", "Illinois", "62701", "5551234567", "dana@example.com")
            .forEachIndexed { i, text -> fields[i].setText(text); AppDriver.waitUntil(1) { false } }
        tapView(home.window.decorView, "Continue")
        assertTrue(AppDriver.waitUntil { shown(home).any { it is AdditionalFieldsFragment } })
        // The first additional field is an order note.
        edits(shown(home).filterIsInstance<AdditionalFieldsFragment>().single().requireView())[0].setText("Leave at the door")
        tapView(home.window.decorView, "Continue")
        // Waiting for "Flat rate" confirms that the methods have loaded, not just the screen.
        assertTrue(AppDriver.waitUntil { shown(home).any { it is ShippingMethodFragment } && "Flat rate" in AppDriver.visibleTexts(home) })
    }

    @Test
    fun shippingMethodChangesTheOrderTotal() {
        backend = backendWith("woocommerce-checkout-field-editor/woocommerce-checkout-field-editor.php")
        val home = startHome()
        toShippingMethods(home)
        placeOrder(home, "Flat rate", "Direct bank transfer")
        // The stand-in prices the order from its own data: $84 of goods and the chosen $5 flat rate.
        val order = JsonParser.parseString(call("get_order_details?order_id=5001", null).second).asJsonObject
        // Worked: $84 of goods plus the $5 flat rate is $89.00.
        assertEquals("89.00" to "5.00", order["total"].asString to order["shipping_total"].asString)
    }

    @Test
    fun anOrderPlacedAndPaidShowsInTheResultAndInMyOrders() {
        backend = backendWith("woocommerce-checkout-field-editor/woocommerce-checkout-field-editor.php")
        signIn("demo", "demo1234")
        val home = startHome()
        toShippingMethods(home)
        placeOrder(home, "Free shipping", "Cash on delivery")
        assertTrue(AppDriver.waitUntil { home.getString(R.string.thank_you) in AppDriver.visibleTexts(home) })
        assertTrue(home.getString(R.string.order_rceived) in AppDriver.visibleTexts(home))
        tapView(home.window.decorView, home.getString(R.string.view_Orders))
        assertTrue(AppDriver.waitUntil { shown(home).any { it is MyOrdersFragment } && "Processing" in AppDriver.visibleTexts(home) })
        assertTrue("$84.00" in AppDriver.visibleTexts(home))
        // The list shows whole, below the title bar, without the no-orders button.
        val orders = shown(home).filterIsInstance<MyOrdersFragment>().single().binding
        // Top of a view in window coordinates.
        val y = { v: View -> IntArray(2).also { v.getLocationInWindow(it) }[1] }
        // The list starts at or below the bottom edge of the title bar, and the no-orders button
        // is hidden.
        assertTrue(!orders.btnHome.isShown && y(orders.rvMyOrders) >= y(orders.titleBar) + orders.titleBar.height)
        tapView(home.window.decorView, "Processing")
        // The detail screen lists each line item with its quantity.
        assertTrue(AppDriver.waitUntil { shown(home).any { it is OrderDetailsFragment } && "Denim Jacket × 1" in AppDriver.visibleTexts(home) })
    }

    /** Picks the shipping method and the payment method, runs [pay], and waits for the order result screen. */
    private fun placeOrder(home: HomeActivity, shipping: String, payment: String, pay: () -> Unit = {}) {
        // The shipping method is tapped by its shown name, then Continue leads to payment.
        tapText(home, shipping)
        tapText(home, "Continue")
        // "Cash on delivery" is checked as the sign that the payment list has loaded.
        assertTrue(AppDriver.waitUntil { shown(home).any { it is ScreenFragment } && "Cash on delivery" in AppDriver.visibleTexts(home) })
        // The list shows the methods that fit; a person scrolls to the third.
        if (payment !in AppDriver.visibleTexts(home)) composeNodes(home.window.decorView)
            .first { it.config.getOrNull(SemanticsActions.ScrollToIndex) != null }.config[SemanticsActions.ScrollToIndex].action!!.invoke(2)
        // Waits for the chosen method to show, after any scroll.
        assertTrue(AppDriver.waitUntil { payment in AppDriver.visibleTexts(home) })
        tapText(home, payment)
        tapText(home, "Continue")
        // pay runs after the last Continue and before the wait, so it can act while the app waits
        // for payment.
        pay()
        // The longer bound gives payment polling time to finish.
        assertTrue(AppDriver.waitUntil(40) { shown(home).any { it is TransactionFragment } })
    }

    @Test
    fun aCardOrderPaidOnItsPaymentPageShowsSuccess() {
        backend = backendWith("woocommerce-checkout-field-editor/woocommerce-checkout-field-editor.php")
        val home = startHome()
        toShippingMethods(home)
        placeOrder(home, "Flat rate", "Credit card") {
            // The order exists at the backend only once the app has created it, so its details are
            // polled until found.
            assertTrue(AppDriver.waitUntil { call("get_order_details?order_id=5001", null).first == 200 })
            // The payment page's form, as the person paying sends it.
            val page = JsonParser.parseString(call("get_order_details?order_id=5001", null).second).asJsonObject["payment_url"].asString
            // A POST to the order's payment URL stands for paying on that page; the backend
            // answers 200.
            assertEquals(200, (java.net.URL(page).openConnection() as java.net.HttpURLConnection).run { requestMethod = "POST"; responseCode })
        }
        // The result screen is built with is_success set.
        assertTrue(shown(home).filterIsInstance<TransactionFragment>().single().requireArguments().getBoolean("is_success"))
    }

    @Test
    fun aFreeShippingCouponIsSentWithTheOrder() {
        backend = backendWith("woocommerce-checkout-field-editor/woocommerce-checkout-field-editor.php")
        val home = startHome()
        val cart = cartWith(home, 101, 104)
        // The code is applied from the cart, then back returns to it.
        val coupon = applyCoupon(home, cart, "jackets2")
        assertTrue(AppDriver.waitUntil { coupon.binding.couponStatusText.text.toString() == home.getString(R.string.applicable) })
        home.onBackPressedDispatcher.onBackPressed()
        // The discounted total is passed on so that the checkout starts from the right cart.
        toShippingMethods(home, cart, "$80.00")
        placeOrder(home, "Flat rate", "Direct bank transfer")
        val order = JsonParser.parseString(call("get_order_details?order_id=5001", null).second).asJsonObject
        // The order carries the coupon line and a $2.00 discount.
        assertEquals("jackets2" to "2.00", order["coupon_lines"].asJsonArray[0].asJsonObject["code"].asString to order["discount_total"].asString)
    }

    private fun typeInto(home: HomeActivity, index: Int, text: String) {
        // Same lookup as in the redeem test: the index-th editable Compose node on screen.
        val field = composeNodes(home.window.decorView).filter { it.config.getOrNull(SemanticsProperties.EditableText) != null }[index]
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
    }

    /**
     * Forwards to AppDriver with this test's current backend, which backendWith may have replaced.
     */
    private fun call(route: String, body: String?, token: String? = null) = AppDriver.call(backend, route, body, token)

    /** Stores what the app's login stores (LoginFragment.persistLogin and the profile observer). */
    private fun signIn(user: String, password: String) = AppDriver.signIn(backend, user, password)

    @Test
    fun anUnpaidOrderPaidFromMyOrdersShowsSuccess() {
        val token = signIn("demo", "demo1234")
        // An unpaid card order is created through the API before the app starts, so My Orders
        // lists it with "Pay now".
        val placed = call("post_create_order", """{"payment_method":"stripe","payment_method_title":"Credit card","line_items":[{"product_id":101,"quantity":1}]}""", token)
        // The creation response carries the payment URL that is posted to later.
        val page = JsonParser.parseString(placed.second).asJsonObject["payment_url"].asString
        val home = startHome()
        tapView(home.mBinding.amsBottomBar, "Profile")
        assertTrue(AppDriver.waitUntil { "Orders" in AppDriver.visibleTexts(home) })
        tapText(home, "Orders")
        assertTrue(AppDriver.waitUntil { "Pay now" in AppDriver.visibleTexts(home) })
        tapView(home.window.decorView, "Pay now")
        // "Pay now" opens the payment screen for that order.
        assertTrue(AppDriver.waitUntil { shown(home).any { it is app.ui.PaymentsFragment } })
        // Paying only after the screen is open means its polling sees the order turn paid.
        assertEquals(200, (java.net.URL(page).openConnection() as java.net.HttpURLConnection).run { requestMethod = "POST"; responseCode })
        // The payment screen polls the order it was opened for and shows the result once it is paid.
        assertTrue(AppDriver.waitUntil(40) { shown(home).any { it is TransactionFragment } })
        // The result screen reports success for the order paid from My Orders.
        assertTrue(shown(home).filterIsInstance<TransactionFragment>().single().requireArguments().getBoolean("is_success"))
    }
}
