package app

import android.content.Context
import androidx.paging.PagingSource
import androidx.test.core.app.ApplicationProvider
import app.cart.ui.Product
import app.listener.ContentListener
import app.network.NetworkUtils
import app.network.Resource
import app.repository.AppSettingsCall
import app.repository.ProductListRepository
import app.repository.SplashRepository
import app.startup2.ApiConfig
import app.ui2.BaseRepository
import com.google.gson.Gson
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData
import constants.Constants
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import shopbackend.ShopBackend

/** The rules every screen rests on: how API failures become Resource.Error, request headers, paging keys. */
@RunWith(RobolectricTestRunner::class)
class SharedLayerTest {

    private lateinit var backend: ShopBackend
    private lateinit var defaultData: DefaultData

    @Before
    fun setUp() {
        backend = AppDriver.startBackend()
        val splash = SplashRepository(NetworkUtils.createDefaultApi())
        defaultData = runBlocking { splash.api.getDefaultData(backend.baseUrl + "/api/default", splash.getHeaders()) }
        Constants.apiV1BaseUrl = defaultData.api_v1_baseurl!!
    }

    @After
    fun tearDown() {
        AppDriver.stopBackend(backend)
    }

    @Test
    fun httpErrorBodyBecomesResourceError() {
        val repository = SplashRepository(NetworkUtils.createDefaultApi())
        val result = runBlocking { BaseRepository.safeApiCall(AppSettingsCall(repository, "${Constants.baseUrlV1}/no_such_route")) }
        result as Resource.Error
        assertFalse(result.isNetworkError)
        assertEquals(404, result.errorCode)
        assertTrue(result.errorBody!!.message.contains("no_such_route"))
    }

    @Test
    fun unreachableServerBecomesResourceErrorWithoutBody() {
        // Reusing the port after closing the server gives an address with nothing listening on it.
        val port = backend.baseUrl.substringAfterLast(':')
        backend.close()
        System.setProperty("shop.backend", "http://127.0.0.1:$port")
        val repository = SplashRepository(NetworkUtils.createDefaultApi())
        val result = runBlocking { BaseRepository.safeApiCall(AppSettingsCall(repository, "${Constants.baseUrlV1}/get_all_settings")) }
        // A connection failure is expected to yield an error with isNetworkError false and with no
        // code and no body.
        assertEquals(Resource.Error(false, null, null), result)
    }

    @Test
    fun headersCarryClientCredentialsAndAuthorizationOnlyForLoggedInUser() {
        ApiConfig.clientId = "client-7"
        ApiConfig.clientSecret = "secret-7"
        // Without a token or user id, only the client id and secret headers are expected.
        val guest = BaseRepository.getHeaders()
        val loggedIn = BaseRepository.getHeaders("Bearer token-1", "42")
        assertEquals("client-7", guest["AmsClientID"])
        assertEquals("secret-7", guest["AmsClientSecret"])
        assertFalse(guest.containsKey("Authorization"))
        assertEquals("Bearer token-1", loggedIn["Authorization"])
        // The second argument becomes the client_id header, e.g. 42 here.
        assertEquals("42", loggedIn["client_id"])
    }

    @Test
    fun productPagingOffersNextKeyOnlyAfterAFullPage() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val settings = runBlocking { SplashRepository(NetworkUtils.createDefaultApi()).getAppSettings(defaultData.api_version_info!!.api_ams_wc_get_all_settings!!.apiUrl) }
        ApiData.saveSettingsData(context, Gson().toJson(settings))
        // A listener that ignores every callback and reports product_list together with the
        // application context.
        val listener = object : ContentListener {
            override fun getContextInfo() = Pair("product_list", context)
            override fun setEmpty(isEmpty: Boolean) {}
            override fun setEndReached(endReached: Boolean) {}
            override fun showNoInternet() {}
            override fun onPageLoaded(page: Int, items: List<*>) {}
            override fun setItems(items: List<Product>) {}
        }
        val url = defaultData.api_version_info!!.api_ams_wc_get_products!!.apiUrl
        val source = paging.ProductPagingSource(
            ProductListRepository(NetworkUtils.createDefaultApi()), url, HashMap(), defaultData, listener, false
        )
        // A Refresh with a null key loads the first page, with load size 20.
        val first = runBlocking { source.load(PagingSource.LoadParams.Refresh(null, 20, false)) }
        // Rethrowing the load error shows its real cause instead of failing on the cast below.
        if (first is PagingSource.LoadResult.Error) throw first.throwable
        first as PagingSource.LoadResult.Page
        assertEquals(20, first.data.size)
        assertNull(first.prevKey)
        // A full first page of 20 gives next key 2 and no previous key.
        assertEquals(2, first.nextKey)
        val second = runBlocking { source.load(PagingSource.LoadParams.Append(2, 20, false)) } as PagingSource.LoadResult.Page
        assertEquals(6, second.data.size)
        assertEquals(1, second.prevKey)
        assertNull(second.nextKey)
    }

    @Test
    fun pricesFormatWithoutSeparatorSettingsAndZeroDecimalsGiveWholeAmounts() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // Default data that holds only a currency symbol.
        ApiData.getInstance().saveDefaultData(context, """{"currency_symbol":"$"}""")
        // A shop set to no decimals, with no thousands or decimal separator entries.
        ApiData.saveSettingsData(context, """[{"id":"woocommerce_price_num_decimals","value":"0"}]""")
        // With zero decimals and no separator entries, 12345678 comes back as a whole amount with
        // no thousands grouping.
        assertEquals("$12345678", ads.ShopUtils.formatPrice(context, "12345678"))
    }

    @Test
    fun datesThatDoNotParseComeBackAsSentAndTheDaySuffixIsText() {
        // A date string that does not parse as expected comes back exactly as sent.
        assertEquals("2024-01-05 10:00", ads.ShopUtils.formatDate("2024-01-05 10:00", "d MMM yyyy"))
        val pattern = ads.ShopUtils.phpToJavaDatePattern("jS F Y")
        // Month 0 in GregorianCalendar is January. The regex accepts any English ordinal suffix,
        // so only the presence of the suffix as text after the day is checked.
        val shown = java.text.SimpleDateFormat(pattern, java.util.Locale.US).format(java.util.GregorianCalendar(2024, 0, 5).time)
        assertTrue(shown, Regex("5(st|nd|rd|th) January 2024").matches(shown))
    }
}
