/*
 * Holds shop-wide state as one shared object and turns raw product, settings and date values into
 * text the screens display. Other code reads and writes the public fields directly, so every value
 * there is shared. Settings lookups scan a SettingsData list for an item with a given id and use
 * only the first match. Each call scans the settings again rather than caching them.
 * getLoginBackgroundImage has to finish inside a coroutine before loginBackground holds a bitmap.
 */
package ads

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.text.Html
import android.view.View

import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.view.isVisible
import androidx.lifecycle.MutableLiveData

import coil.Coil
import coil.request.ImageRequest
import coil.request.SuccessResult

import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.asyncDashboard.Value
import com.obdaria.moviesmafia.network.models.customerLanguage.CustomerLanguageModel
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData
import com.obdaria.moviesmafia.network.models.settings.SettingsData
import com.obdaria.moviesmafia.network.models.settings.SettingsDataItem

import app.lib.kotlin.ViewUtils
import app.startup2.ApiConfig
import app.prefs.PreferenceUtils

import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar

object ShopUtils {

    /**
     * messageEvents returns this same instance, so a value posted through either name reaches the
     * same observers.
     */
    private val _messageEvent: MutableLiveData<String> = MutableLiveData()

     /**
      * Only isApiV2Store reads this flag back. Writes come from outside this object.
      */
     var apiV2Store:Boolean = false
    var selectedLanguage: String = ""
    var selectedCurrency: String = ""
    var selectedRegion: String = ""
    var pointsToRedeem: String = ""
    var consentText = ""
    var enabled = true
    var tokenMap = HashMap<String,String>()
    var arrayForColors = HashMap<String,String>()
    var initialized:Boolean = false
    var lastError = ""
    /**
     * Null until getLoginBackgroundImage completes, and set back to null when that load fails.
     */
    var loginBackground: Bitmap? = null
    /**
     * Lets Java code reach the object through a field, the same as INSTANCE.
     */
    @JvmField val instance: ShopUtils = this
    val messageEvents: MutableLiveData<String> get() = _messageEvent
    var currentFragment = ""
    var currentScreen = ""
    val isInitialized: Boolean get() = initialized
    /**
     * Java callers see this setter as markInitialized. isInitialized above reads the same flag.
     */
    @JvmName("markInitialized") fun setInitialized(value: Boolean) { initialized = value }

    /**
     * Stops at the first non-empty argument and returns true. With no arguments, or only empty
     * strings, it returns false.
     */
    fun anyNotEmpty(vararg vars: String): Boolean {
        vars.forEach {
            if (it.isNotEmpty()) {
                return true
            }
        }
        return false
    }

    /**
     * Updates the in-memory credentials first and then persists them under fixed preference keys,
     * so the current session and later launches both see the new pair.
     */
    fun saveCredentials(context: Context, clientId: String, clientSecret: String, appName:String) {
        ApiConfig.clientId = clientId
        ApiConfig.clientSecret = clientSecret
        PreferenceUtils.saveString(context, "client_id", clientId)
        PreferenceUtils.saveString(context, "client_secret", clientSecret)
        // These stored entries are dropped every time credentials are saved. The app name key is
        // removed and then written again with the new value.
        PreferenceUtils.remove(context, "consentData")
        PreferenceUtils.remove(context, "multiSite")
        PreferenceUtils.remove(context, "MergeAppName")
        PreferenceUtils.saveString(context, "MergeAppName",appName)
    }


    fun isApiV2Store():Boolean{
        return apiV2Store
    }

    /**
     *
     * Build static Language list
     * */

    fun buildLanguageList(): ArrayList<CustomerLanguageModel> {

        // Add Languages with their full names and language codes
        val languageList = java.util.ArrayList<CustomerLanguageModel>()

        // A new list is built on every call, so a caller may sort or filter it without affecting
        // other callers. Each entry takes four strings in the same argument order.
        languageList.add(CustomerLanguageModel("Arabic", "\u0639\u0631\u0628\u064a", "ar-ar", "ar"))
        languageList.add(CustomerLanguageModel("Afrikaans", "Afrikaans", "af-af", "af"))
        languageList.add(CustomerLanguageModel("Amharic", "አማርኛ", "am-am", "am"))
        languageList.add(CustomerLanguageModel("Bulgarian", "Български", "bg-bg", "bg_BG"))
        languageList.add(CustomerLanguageModel("Czech", "Čeština", "cs-cs", "cs_CZ"))
        languageList.add(CustomerLanguageModel("Finnish", "Suomi", "fi-fi", "fi"))
        languageList.add(CustomerLanguageModel("Croatian", "Hrvatski", "hr-hr", "hr"))
        languageList.add(
            CustomerLanguageModel(
                "Indonesian",
                "Bahasa Indonesia",
                "in-in",
                "id_ID"
            )
        )
        languageList.add(
            CustomerLanguageModel(
                "Malay",
                "Bahasa Melayu",
                "ms-ms",
                "ms_MY"
            )
        )
        languageList.add(CustomerLanguageModel("Swahili", "Kiswahili", "sw-sw", "sw"))
        languageList.add(CustomerLanguageModel("Zulu", "isiZulu", "zu-zu", "zul"))
        languageList.add(CustomerLanguageModel("Catalan", "Català", "ca-ca", "ca"))
        languageList.add(CustomerLanguageModel("Catalan (Balear)", "Català (Balear)", "ca-bal", "bal"))
        languageList.add(CustomerLanguageModel("Chinese (China)", "简体中文", "zh-cn", "zh_CN"))
        languageList.add(CustomerLanguageModel("Chinese (Hong Kong)", "香港中文版", "ab-bc", "zh_HK"))
        languageList.add(CustomerLanguageModel("Chinese (Taiwan)", "繁體中文", "ab", "zh_TW"))
        languageList.add(CustomerLanguageModel("Dutch", "Nederlands", "nl-nl", "nl_NL"))
        languageList.add(CustomerLanguageModel("Dutch (Belgium)", "Nederlands (België)", "nl-be", "nl_BE"))
        languageList.add(CustomerLanguageModel("Danish", "Dansk", "da-dk", "da_DK"))
        languageList.add(CustomerLanguageModel("English (Australia)", "English (Australia)", "en-au", "en_AU"))
        languageList.add(CustomerLanguageModel("English (Canada)", "English (Canada)", "en-ca", "en_CA"))
        languageList.add(CustomerLanguageModel("English (New Zealand)", "English (New Zealand)", "en-nz", "en_NZ"))
        languageList.add(CustomerLanguageModel("English (South Africa)", "English (South Africa)", "en-sa", "en_ZA"))
        languageList.add(CustomerLanguageModel("English (UK)", "English (UK)", "en-gb", "en_GB"))
        languageList.add(CustomerLanguageModel("English (United States)", "English (United States)", "en-us", "en"))
        languageList.add(CustomerLanguageModel("French (Belgium)", "Français de Belgique", "fr-be", "fr_BE"))
        languageList.add(CustomerLanguageModel("French (Canada)", "Français du Canada", "fr-ca", "fr_CA"))
        languageList.add(CustomerLanguageModel("French (France)", "Français", "fr-fr", "fr_FR"))
        languageList.add(CustomerLanguageModel("German", "Deutsch", "de-de", "de_DE"))
        languageList.add(CustomerLanguageModel("German (Switzerland)", "Deutsch (Schweiz)", "de-ch", "de_CH"))
        languageList.add(CustomerLanguageModel("Hebrew", "\u05e2\u05b4\u05d1\u05e8\u05b4\u05d9\u05ea", "iw-il", "he_IL"))
        languageList.add(CustomerLanguageModel("Hindi", "\u0939\u093f\u0928\u094d\u0926\u0940", "hi-in", "hi_IN"))
        languageList.add(CustomerLanguageModel("Spanish (Argentina)", "Español de Argentina", "es-ar", "es_AR"))
        languageList.add(CustomerLanguageModel("Italian", "Italiano", "it-it", "it_it"))
        languageList.add(CustomerLanguageModel("Japanese", "\u65e5\u672c\u8a9e", "ja", "ja"))
        languageList.add(CustomerLanguageModel("Korean", "\ud55c\uad6d\uc5b4", "ko-kr", "ko_KR"))
        languageList.add(CustomerLanguageModel("Norwegian", "Norway", "no-no", "no"))
        languageList.add(CustomerLanguageModel("Polish", "Polskie", "pl-jp", "pl_pl"))
        languageList.add(CustomerLanguageModel("Persian", "\u0641\u0627\u0631\u0633\u06cc", "fa-ir", "fa_IR"))
        languageList.add(
            CustomerLanguageModel(
                "Persian (Afghanistan)",
                "\u0641\u0627\u0631\u0633\u06cc (\u0627\u0641\u063a\u0627\u0646\u0633\u062a\u0627\u0646)",
                "fa-af",
                "fa_AF"
            )
        )
        languageList.add(CustomerLanguageModel("Portuguese (Brazil)", "Português do Brasil", "pt-br", "pt_BR"))
        languageList.add(CustomerLanguageModel("Portuguese (Portugal)", "Português", "pt-pt", "pt_PT"))
        languageList.add(CustomerLanguageModel("Russian", "\u0420\u0443\u0441\u0441\u043a\u0438\u0439", "ru-ru", "ru_RU"))
        languageList.add(CustomerLanguageModel("Spanish (Chile)", "Español de Chile", "es-cl", "es_CL"))
        languageList.add(CustomerLanguageModel("Spanish (Colombia)", "Español de Colombia", "es-co", "es_CO"))
        languageList.add(CustomerLanguageModel("Spanish (Costa Rica)", "Español de Costa Rica", "es-cr", "es_CR"))
        languageList.add(CustomerLanguageModel("Spanish (Guatemala)", "Español de Guatemala", "es-gt", "es_GT"))
        languageList.add(CustomerLanguageModel("Spanish (Mexico)", "Español de México", "es-mx", "es_MX"))
        languageList.add(CustomerLanguageModel("Spanish (Peru)", "Español de Perú", "es-pe", "es_PE"))
        languageList.add(CustomerLanguageModel("Spanish (Puerto Rico)", "Español de Puerto Rico", "es-pr", "es_PR"))
        languageList.add(CustomerLanguageModel("Spanish (Spain)", "Español", "es", "es_ES"))
        languageList.add(CustomerLanguageModel("Spanish (Uruguay)", "Español de Uruguay", "es-uy", "es_UY"))
        languageList.add(CustomerLanguageModel("Spanish (Venezuela)", "Español de Venezuela", "es-ve", "es_VE"))
        languageList.add(CustomerLanguageModel("Swedish", "Svenska", "sv-se", "sv_SE"))
        languageList.add(CustomerLanguageModel("Swiss German", "Schwyzerdütsch", "gsw", "gsw"))
        languageList.add(CustomerLanguageModel("Thai", "\u0e44\u0e17\u0e22", "th-th", "th"))
        languageList.add(CustomerLanguageModel("Turkish", "Türkçe", "tr-tr", "tr_TR"))
        languageList.add(CustomerLanguageModel("Vietnamese", "Tiếng Việt", "vi-vi", "vi"))

        return languageList
    }

    /**
     *
     * Build static discount badge
     * */

    fun getDiscountBadge(
        item: Value,
        defaultData: DefaultData
    ): Triple<String, String?, String?> {
        // Three empty strings mean "show no badge". That is what the method returns for an item
        // that is not on sale or when the badge is switched off.
        var discountBadgeBgColour: String? = ""
        var discountBadgeTextColour: String? = ""
        var enableDiscountBadge = "" // set default value to ""
        // For an on-sale item, the theme must carry enable_discount_badge, because the !! below
        // throws if the value is null. Any value other than 1 leaves the defaults in place.
        if (item.on_sale) {
            val badgeEnabled = defaultData.theme?.app_settings?.product_settings?.enable_discount_badge
            if (badgeEnabled!! == 1) {
                // The badge text is the item's discount percentage converted to an integer and
                // then to a string.
                enableDiscountBadge = item.ams_product_discount_percentage.toInt().toString()
                // Colours come from the first entry of the colour object when that object exists
                // and its list is non-empty. Otherwise, including an empty list, the plain colour
                // fields are used.
                if (defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour_object == null) {
                    discountBadgeBgColour =
                        defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour!!
                    discountBadgeTextColour =
                        defaultData.theme?.app_settings?.product_settings?.discount_badge_text_colour!!
                } else {
                    if (!defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour_object?.app_data?.colors?.isEmpty()!!) {
                        discountBadgeBgColour =
                            defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour_object?.app_data?.colors?.get(
                                0
                            )?.hex!!
                        discountBadgeTextColour =
                            defaultData.theme?.app_settings?.product_settings?.discount_badge_text_colour_object?.app_data?.colors?.get(
                                0
                            )?.hex!!
                    } else {
                        discountBadgeBgColour =
                            defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour!!
                        discountBadgeTextColour =
                            defaultData.theme?.app_settings?.product_settings?.discount_badge_text_colour!!
                    }
                }
            }
        }
        val discountAttributes =
            Triple(enableDiscountBadge, discountBadgeBgColour, discountBadgeTextColour)

        return discountAttributes
    }

    /**
     *
     * Sort products
     **/

    @JvmStatic fun getDefaultSortOrder(settingsData: SettingsData?): Pair<String, String> {
        // Retrieve the default value
        var filteredItems: ArrayList<SettingsDataItem>? = null
        // A null settingsData leaves filteredItems null, which sends the method straight to the
        // popularity/desc default at the end.
        if (settingsData != null) {
            filteredItems = ArrayList<SettingsDataItem>()
            for (cartItem in settingsData) {
                if (cartItem.id == "woocommerce_default_catalog_orderby") {
                    filteredItems.add(cartItem)
                }
            }
        }
        if (filteredItems != null && filteredItems.isNotEmpty()) {
            // Only the first matching settings entry counts; later duplicates are ignored.
            val selectedValue = filteredItems[0].value
            // A matching entry whose value is not in the list below also ends up with
            // popularity/desc.
            var first = "popularity"
            var second = "desc"
            if (selectedValue == "price") {
                first = "price"
                second = "asc"
            } else if (selectedValue == "date") {
                first = "date"
                second = "desc"
            } else if (selectedValue == "rating") {
                first = "rating"
                second = "desc"
            } else if (selectedValue == "popularity") {
                first = "popularity"
                second = "desc"
            } else if (selectedValue == "menu_order") {
                first = "menu_order"
                second = "asc"
            } else if (selectedValue == "price-desc") {
                first = "price"
                second = "desc"
            }
            return Pair(first, second)
        }
        return Pair(first = "popularity", second = "desc")
    }

    /**
     * Same result as getDefaultSortOrder, under a second name.
     */
    @JvmStatic fun parseSortOption(settingsData: SettingsData?) = getDefaultSortOrder(settingsData)

    /**
     * Returns (regular price to show, price to show). regularDisplay is filled only on the on-sale
     * path, so an item not on sale always gets "0.0" as its first value. Example: on sale with
     * regular "100", sale "80" and ams "72" gives m1 = 100 / 80 = 1.25, and 1.25 × 72 = 90.0, so
     * the result is ("90.0", "72").
     */
    fun getPriceRange(details: Value, defaultData: DefaultData): Pair<String, String> {

        var saleprice: String = details.sale_price
        var regularprice: String = details.regular_price
        var price: String = details.price
        var ams_price: String = details.ams_price_to_display
        var regularDisplay = ""

        // When none of the three base prices is set, the ams display price is ignored as well, so
        // the branches below fall through to the base prices.
        if (price.isNullOrEmpty() && saleprice.isNullOrEmpty() && regularprice.isNullOrEmpty()
        ) {
            ams_price = ""
        }


        if (details.on_sale) {
            if (!ams_price.isNullOrEmpty()) {
                // Only the exact text "0.0" is rewritten to "0.00". Other spellings of zero, such
                // as "0", pass through unchanged.
                if (ams_price != "0.0") {
                    price = ams_price
                } else {
                    price = "0.00"
                }
            } else if (saleprice.isNullOrEmpty()) {
                if (!regularprice.isNullOrEmpty()) {
                    price = regularprice
                } else if (!price.isNullOrEmpty()) {
                    // the price is kept as it is
                } else {
                    print("Logic is wrong")
                    price = ""
                }
            } else if (details.sale_price != "0.0") {
                price = details.sale_price
            } else {
                price = "0.00"
            }

            // The regular price is rescaled by the ratio regular / sale so that it matches the ams
            // price scale. This needs both the ams price and the regular price to be present.
            if (!ams_price.isNullOrEmpty() && !regularprice.isNullOrEmpty()) {

                /**converting into double**/
                if (ViewUtils.parseAmount(saleprice) == 0.0) {
                    // Handle the case where denominator is zero
                } else {
                    // The sale price is checked for zero just above, so this division never
                    // divides by 0.0.
                    val m1: Double =
                        ViewUtils.parseAmount(regularprice) / ViewUtils.parseAmount(saleprice)

                    val currentprice: String =
                        (m1 * ViewUtils.parseAmount(ams_price)).toString()

                    // Going through BigDecimal keeps large values out of exponent notation. For
                    // example, the Double text "1.0E7" becomes "10000000".
                    regularprice = BigDecimal(currentprice).toPlainString()
                }
            }

            // "0.0" is shown as "0.00". An empty regular price leaves regularDisplay empty, which
            // the return turns into "0.0".
            if (!regularprice.isNullOrEmpty()) {
                if (regularprice == "0.0") {
                    regularDisplay = "0.00"
                } else regularDisplay = regularprice
            }
        } else if (!ams_price.isNullOrEmpty()) {
            if (ams_price != "0.0") {
                price = ams_price
            } else {
                price = "0.00"
            }
        } else if (price.isNullOrEmpty()) {
            price = ""
        } else {
            if (price != "0.0") {
                // the price is kept as it is
            } else {
                price = "0.00"
            }
        }
        // An empty value on either side is reported as "0.0", so callers never receive an empty
        // string.
        return Pair(regularDisplay.ifEmpty { "0.0" }, price.ifEmpty { "0.0" })
    }

    /**
     * Same result as getPriceRange, under a second name.
     */
    fun getProductPrices(details: Value, defaultData: DefaultData) = getPriceRange(details, defaultData)

    /**
     * Delegates to formatCurrency with the same three arguments.
     */
    @JvmStatic fun formatPrice(price: String, settingsData: SettingsData, currency: String) = formatCurrency(price, settingsData, currency)

    /**
     * Turns a displayed price back into a number and formats it again with the store's decimal
     * count and decimal separator. Without settings data, or without a decimal-count entry, the
     * input string is returned untouched.
     */
    fun formatPrice(context: Context, price: String): String {

        // ApiData is created on demand before each access, so this method works even if nothing
        // has created it yet.
        if (ApiData.instance == null) ApiData.instance = ApiData()

        val res: String = Html.fromHtml(
            ApiData.getDefaultData(context).currency_symbol ?: "",
            Html.FROM_HTML_MODE_LEGACY
        ).toString()

        var dbl = 0.00
        if (price.isNotEmpty()) {
            // The currency symbol and both sign characters are removed and commas become dots
            // before parsing. For example, "$-12,5" becomes "12.5", so a negative amount is
            // formatted as positive.
            val amount = price.replace(res, "")
                .replace("-", "").replace("+", "")
                .replace(",", ".")

            dbl = amount.trim().toDouble()
        }

        if (ApiData.instance == null) ApiData.instance = ApiData()

        val defaultData: DefaultData = ApiData.getDefaultData(context)
        if (ApiData.instance == null) ApiData.instance = ApiData()

        val settingsData: SettingsData? = ApiData.getSettingsData(context)
        // Null only when there is no settings data, which leads to the unchanged price being
        // returned at the end.
        val filteredItems = if (settingsData != null) {
            ArrayList<SettingsDataItem?>().apply {
                for (cartItem in settingsData) {
                    if (cartItem.id == "woocommerce_price_num_decimals") {
                        add(cartItem)
                    }
                }
            }
        } else {
            null
        }

        val filteredItems2 = if (settingsData != null) {
            ArrayList<SettingsDataItem?>().apply {
                for (cartItem in settingsData) {
                    if (cartItem.id == "woocommerce_price_thousand_sep") {
                        add(cartItem)
                    }
                }
            }
        } else {
            null
        }

        // Without settings data or a thousands-separator entry there is no separator.
        val value4 = filteredItems2?.firstOrNull()?.value?.toString() ?: ""
        val thousandsep = Html.fromHtml(
            value4,
            Html.FROM_HTML_MODE_COMPACT
        ).toString()

        // Collects decimal-separator entries. The first entry's value, HTML-decoded, replaces "."
        // in the output, and without one "." is kept.
        val filteredItems3 = ArrayList<SettingsDataItem?>()

        if (settingsData != null) {
            for (cartItem in settingsData) {
                if (cartItem.id == "woocommerce_price_decimal_sep") {

                    filteredItems3.add(cartItem)

                }

            }
        }

        // Without a decimal-separator entry the decimal point stays '.'.
        val decimalvalue2 =
            Html.fromHtml(
                filteredItems3.firstOrNull()?.value?.toString() ?: ".",
                Html.FROM_HTML_MODE_COMPACT
            ).toString()


        // The first decimal-count entry picks the branch: "0", "1" or "2" use that many decimals,
        // any other integer n uses n decimals, and non-integer text falls back to 2.
        if (filteredItems != null && filteredItems.isNotEmpty()) {

            return when (filteredItems[0]!!.value.toString()) {
                "0" -> {
                    // The zero-decimals branch prefixes the HTML-decoded symbol directly, while
                    // the other branches pass the symbol through ViewUtils.formatCurrencySymbol.
                    Html.fromHtml(defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT)
                        .toString() + ViewUtils.formatDecimals(0, dbl.toString(), decimalvalue2)
                }
                "1" -> {

                    val currencyS =
                        ViewUtils.formatCurrencySymbol(defaultData.currency_symbol)
                    val formatted = (ViewUtils.formatDecimals(1, dbl.toString(), decimalvalue2))

                    // Replaces "." in the formatted amount with the store's decimal separator, for
                    // example "12.50" becomes "12,50" when the separator is ",".
                    val thusnadsep = formatted.replace(".", decimalvalue2)
                    currencyS + thusnadsep
                }
                "2" -> {
                    val currencyS =
                        ViewUtils.formatCurrencySymbol(defaultData.currency_symbol)

                    val formatted = (ViewUtils.formatDecimals(2, dbl.toString(), decimalvalue2))
                    val thusnadsep = formatted.replace(".", decimalvalue2)

                    currencyS + thusnadsep
                }
                else -> {
                    val currencyFormat =
                        if (filteredItems[0]!!.value.toString().toIntOrNull() == null) {
                            //2 decimal
                            ViewUtils.formatCurrencySymbol(defaultData.currency_symbol) + (ViewUtils.formatDecimals(
                                2,
                                dbl.toString(),
                                decimalvalue2
                            )).replace(".", decimalvalue2)
                        } else {
                            // An integer setting such as "3" gets here after failing the "0"–"2"
                            // cases and formats with that many decimals.
                            val currencyS =
                                ViewUtils.formatCurrencySymbol(defaultData.currency_symbol)
                            val amountText = (dbl.toString())
                            currencyS + ViewUtils.formatDecimals(
                                filteredItems[0]!!.value.toString().toInt(),
                                amountText,
                                decimalvalue2
                            ).replace(".", decimalvalue2)
                        }


                    currencyFormat
                }
            }
        } else {
            // With no decimal-count setting, the caller's text is returned exactly as given,
            // including any symbol or sign.
            return price
        }

    }


    /**
     * Returns (message, whether to show it). A null message together with false means the
     * product's stock handling is unknown. That happens when manage_stock is a String, or when it
     * is neither a Boolean nor a String.
     */
    fun getStockStatus(
        context: Context,
        details: Value,
        woocommerceStockStatus: String
    ): Pair<String?, Boolean> {

        // A missing stock quantity counts as 0, both in the comparison and in the formatted
        // messages.
        val stockstringText = details.stock_quantity ?: 0
        var stockVisibility = false
        var stockMessage: String? = null
        // manage_stock is loosely typed. Only a Boolean value gets a message, which starts out as
        // "" (hidden) and is replaced below when a status matches.
        if (details.manage_stock is Boolean) {
            stockMessage = ""
            if (details.manage_stock as Boolean) {
                when (details.stock_status) {
                    "instock" -> {
                        stockVisibility = true
                        stockMessage = when {
                            // The store-wide display setting picks the in-stock wording:
                            // "no_amount" gives plain "in stock", "low_amount" gives a count only
                            // near the threshold, and anything else always gives the count.
                            woocommerceStockStatus == "no_amount" -> {
                                context.getString(R.string.in_stock)
                            }
                            woocommerceStockStatus == "low_amount" -> {
                                if (details.low_stock_amount != null) {
                                    val low_stock_amount = details.low_stock_amount as Any
                                    val low_stock_amount_double: Double =
                                        when (low_stock_amount) {
                                            is Int -> low_stock_amount.toDouble()
                                            is String -> if (low_stock_amount.isNotEmpty()) low_stock_amount.toDouble() else 0.0
                                            else -> 0.0
                                        }
                                    // With threshold 5, a quantity of 3 gives the "only … in
                                    // stock" text with 3, and a quantity of 8 gives plain "in
                                    // stock". Equality counts as low, so threshold 5 with quantity
                                    // 5 also gives the "only" text.
                                    if (low_stock_amount_double >= stockstringText) {
                                        context.getString(
                                            R.string.only_in_stock,
                                            stockstringText
                                        )
                                    } else {
                                        context.getString(R.string.in_stock)
                                    }
                                } else {
                                    context.getString(R.string.in_stock)
                                }
                            }
                            else -> {
                                context.getString(
                                    R.string.number_in_stock,
                                    stockstringText
                                )
                            }
                        }
                    }
                    "outofstock" -> {
                        // The out-of-stock text is set but visibility stays false, so a caller
                        // that checks the flag hides it.
                        stockMessage = context.getString(R.string.out_of_stock)
                    }
                    else -> {
                        // Any other status is shown only when backorders is "notify". Otherwise
                        // the message stays "" and hidden.
                        if (details.backorders == "notify") {
                            stockMessage = context.getString(R.string.back_order)
                            stockVisibility = true
                        }
                    }
                }
            } else {
                // Without stock management, only an out-of-stock status gets a message, and it
                // stays hidden. All other statuses keep "".
                if (details.stock_status == "outofstock") {
                    stockMessage = context.getString(R.string.out_of_stock)
                }
            }
        }

        return if (details.manage_stock is String)
           Pair(null, false)
        else
            Pair(stockMessage, stockVisibility)


    }


    /**
     * Checks only each view's own visibility, not its parents. It returns true at the first
     * visible view and false for no arguments.
     */
    fun anyVisible(vararg vars: View): Boolean {
        vars.forEach {
            if (it.isVisible) return true
        }
        return false
    }

    /**
     * Reports a connection only when the active network has a cellular, Wi-Fi or Ethernet
     * transport. A missing service, no active network, missing capabilities or any other transport
     * all return false.
     */
    fun isNetworkConnected(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        if (connectivityManager != null) {
            val capabilities =
                connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            if (capabilities != null) {
                // The transports are checked in this order and the first match returns true. Each
                // branch only differs in the line it prints.
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    println("******************************NETWORK CELLULAR*************************************")
                    return true
                } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    println("******************************NETWORK WIFI*************************************")
                    return true
                } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    println("******************************NETWORK ETHERNET*************************************")
                    return true
                }
            }
        }
        println("******************************NETWORK DISCONNECTED*************************************")


        return false
    }

    /**
     * Same result as isNetworkConnected, under a second name.
     */
    fun isNetworkAvailable(context: Context) = isNetworkConnected(context)

    @JvmStatic fun openUrl(context: Context, url: String) {
        // Opens the URL in a Custom Tab with the default builder settings. Uri.parse does not
        // validate the string.
        CustomTabsIntent.Builder().build().launchUrl(context, Uri.parse(url))
    }

    /**
     * Rewrites a PHP date format into a SimpleDateFormat pattern through chained replacements. The
     * order matters, because later steps must not touch letters produced by earlier ones. Example:
     * "j F Y" becomes "d F Y", then "d MMMM Y", then "d MMMM yyyy".
     */
    fun phpToJavaDatePattern(phpFormat: String): String {

        var phpFormat = phpFormat
        // "d" is doubled before "j" becomes "d". In the reverse order, the "d" produced from "j"
        // would be doubled as well.
        if (phpFormat.contains("d", false))
            phpFormat = phpFormat.replace("d", "dd")
        if (phpFormat.contains("j", false))
            phpFormat = phpFormat.replace("j", "d")
        if (phpFormat.contains("l", false))
            phpFormat = phpFormat.replace("l", "EEEE")
        if (phpFormat.contains("D", false))
            phpFormat = phpFormat.replace("D", "E")
        // "M" is expanded before "n" becomes "M", and "m" and "F" come after. This way the "M"
        // from "n" and the "MM" from "m" are not tripled.
        if (phpFormat.contains("M", false))
            phpFormat = phpFormat.replace("M", "MMM")
        if (phpFormat.contains("n", false))
            phpFormat = phpFormat.replace("n", "M")
        if (phpFormat.contains("m", false))
            phpFormat = phpFormat.replace("m", "MM")
        if (phpFormat.contains("F", false))
            phpFormat = phpFormat.replace("F", "MMMM")
        // "y" is doubled before "Y" becomes "yyyy", so the four letters from "Y" are not doubled
        // again.
        if (phpFormat.contains("y", false))
            phpFormat = phpFormat.replace("y", "yy")
        if (phpFormat.contains("Y", false))
            phpFormat = phpFormat.replace("Y", "yyyy")
        if (phpFormat.contains("S", false)) {
            val cal = Calendar.getInstance()
            cal.timeInMillis = System.currentTimeMillis()
            // Days 10 to 20 always get "th". Otherwise the last digit decides, for example 1 gives
            // "st", 22 gives "nd", 23 gives "rd", and 12 gives "th".
            val date = cal.get(Calendar.DATE)

            // day-of-month suffix of today's date, quoted as literal text
            if (!(date in 10..20) && date % 10 == 1) {
                phpFormat = phpFormat.replace("S", "'st'")
            } else if (!(date in 10..20) && date % 10 == 2) {
                phpFormat = phpFormat.replace("S", "'nd'")
            } else if (!(date in 10..20) && date % 10 == 3) {
                phpFormat = phpFormat.replace("S", "'rd'")
            } else {
                phpFormat = phpFormat.replace("S", "'th'")
            }
        }

        return phpFormat
    }

// Utility function to format currency


    @JvmStatic fun formatCurrency(amount: String, settingsData: SettingsData, currency: String) = amount.formatCurrency(settingsData, currency)

    /**
     * Pads or cuts the decimals, groups the integer digits and places the currency symbol. Example
     * with 2 decimals, "," for thousands, "." for decimals and position "left": "1234.5" becomes
     * "1234.50", grouping gives "1,234", and the result is "$1,234.50".
     */
    @JvmName("formatCurrencyExt")
    fun String.formatCurrency(
        settingsData: SettingsData,
        currency: String
    ): String {
        var amount = this
        val filteredItems1 = ArrayList<SettingsDataItem?>()
        for (cartItem in settingsData) {
            if (cartItem.id == "woocommerce_price_num_decimals") {
                filteredItems1.add(cartItem)
            }
        }

        // Defaults to 2 decimals. A setting value that is not an integer makes toInt throw
        // NumberFormatException.
        var maxDecimalPlace = 2
        if (filteredItems1.isNotEmpty()) {
            val value = filteredItems1[0]!!.value.toString()
            maxDecimalPlace = value.toInt()
        }


        val filteredItems2 = ArrayList<SettingsDataItem?>()

        for (cartItem in settingsData) {
            if (cartItem.id == "woocommerce_price_thousand_sep") {

                filteredItems2.add(cartItem)

            }

        }
        // With no thousands-separator entry this stays "", so digits are not grouped.
        var thousandsep = ""

        if (filteredItems2.isNotEmpty()) {

            thousandsep = Html.fromHtml(
                filteredItems2[0]!!.value.toString(),
                Html.FROM_HTML_MODE_COMPACT
            ).toString()
        }
        var decimalvalue = ""
        val filteredItems3 = ArrayList<SettingsDataItem?>()

        for (cartItem in settingsData) {
            if (cartItem.id == "woocommerce_price_decimal_sep") {

                filteredItems3.add(cartItem)

            }

        }
        if (filteredItems3.isNotEmpty()) {

            decimalvalue = Html.fromHtml(
                filteredItems3[0]!!.value.toString(),
                Html.FROM_HTML_MODE_COMPACT
            ).toString()
        }

        // Values "left", "right", "left_space" and "right_space" place the symbol. Any other value
        // drops the symbol from the output.
        var curructionposition: String = "left"
        val filteredItems4 = ArrayList<SettingsDataItem?>()

        for (cartItem in settingsData) {
            if (cartItem.id == "woocommerce_currency_pos") {

                filteredItems4.add(cartItem)

            }

        }
        if (filteredItems4.isNotEmpty()) {

            curructionposition = filteredItems4[0]!!.value.toString()
        }
        val formattedAmount: String
        val decimalPos = amount.indexOf(".")



        // Extra decimals are cut off, not rounded. With 0 decimals, "12.99" becomes "12", and with
        // 2 decimals, "12.349" becomes "12.34" in the last branch.
        if (maxDecimalPlace == 0 && decimalPos != -1) {
            amount = amount.substring(0, decimalPos)
        } else if (decimalPos == -1) {
            // A whole number gets "." and the required zeros, for example "5" with 2 decimals
            // becomes "5.00".
            amount += "."
            for (i in 0 until maxDecimalPlace) {
                amount += "0"
            }
        } else {
            val afterDecimal: String = amount.substring(decimalPos + 1, amount.length)


            if (afterDecimal.length < maxDecimalPlace) {
                // Pads short decimals, for example "7.5" with 3 decimals becomes "7.500".
                val remaining: Int = maxDecimalPlace - afterDecimal.length
                for (i in 0 until remaining) {
                    amount += "0"
                }
            } else {
                val newAfterDecimal: String = afterDecimal.substring(0, maxDecimalPlace)
                amount = amount.substring(0, decimalPos) + "." + newAfterDecimal
            }
        }


        // "." is swapped for the store separator and then split on it, so index 0 holds the
        // integer digits and index 1 holds the decimals.
        val amountSplit =
            amount.replace(".", decimalvalue).split(decimalvalue)

        // The integer digits are reversed so that a separator can follow every third digit counted
        // from the right. Reversing again restores the order.
        val afterFormatting = StringBuilder(amountSplit[0]).reverse()
        var afterFormatNumber = ""
        for (i in afterFormatting.toString().toCharArray().indices) {
            if ((i + 1) % 3 == 0) {
                afterFormatNumber += "" + afterFormatting.toString().toCharArray()[i]
                afterFormatNumber = afterFormatNumber + thousandsep
            } else {
                afterFormatNumber += "" + afterFormatting.toString().toCharArray()[i]
            }
        }


        var formattedString = StringBuilder(afterFormatNumber).reverse().toString()

        // When the digit count is a multiple of three, the separator ends up first: "123456"
        // becomes ",123,456". This step removes one leading character.
        if (thousandsep.isNotEmpty()) {
            if (formattedString.startsWith(thousandsep)) {
                formattedString = formattedString
                    .substring(1, formattedString.length)
            }
        }

        // With 0 decimals, the decimal part is left out completely.
        if (maxDecimalPlace != 0) {
            formattedString = formattedString + decimalvalue + amountSplit[1]
        }




        // Now apply currency position logic
        when (curructionposition) {

            "left_space" -> formattedAmount = "$currency $formattedString"
            "right_space" -> formattedAmount = "$formattedString $currency"
            "left" -> formattedAmount = "$currency$formattedString"
            "right" -> formattedAmount = "$formattedString$currency"

            else -> formattedAmount = formattedString // default if position is unknown
        }


        return formattedAmount


    }


    /**
     * Parse a price string to a Double using the currency settings.
     */
    @JvmStatic fun parsePrice(price: String, settingsData: SettingsData, currencySymbol: String) = price.parsePrice(settingsData, currencySymbol)

    /**
     * Strips the symbol and thousands separators, then turns the store decimal separator into ".".
     * Example with "." for thousands and "," for decimals: "€1.234,50" becomes "1234,50", then
     * "1234.50", which gives 1234.5.
     */
    @JvmName("parsePriceExt")
    fun String.parsePrice(
        settingsData: SettingsData,
        currencySymbol: String
    ): Double {
        val filteredItems2 = ArrayList<SettingsDataItem?>()

        for (cartItem in settingsData) {
            if (cartItem.id == "woocommerce_price_thousand_sep") {

                filteredItems2.add(cartItem)

            }

        }
        val thousandsep = Html.fromHtml(
            filteredItems2.firstOrNull()?.value?.toString() ?: "",
            Html.FROM_HTML_MODE_COMPACT
        ).toString()

        val filteredItems3 = ArrayList<SettingsDataItem?>()

        for (cartItem in settingsData) {
            if (cartItem.id == "woocommerce_price_decimal_sep") {

                filteredItems3.add(cartItem)

            }

        }
        val decimalvalue = Html.fromHtml(
            filteredItems3.firstOrNull()?.value?.toString() ?: ".",
            Html.FROM_HTML_MODE_COMPACT
        ).toString()

        // Thousands separators must be removed before the decimal separator becomes "." Otherwise
        // the new dot would be removed too when the thousands separator is ".".
        var formattedString = this.replace(currencySymbol, "")
            .replace(thousandsep, "")
            .replace(decimalvalue, ".")

        return formattedString.toDouble()
    }


    /**
     * An empty output pattern means "d MMM yyyy". A null or empty input returns "" without
     * parsing.
     */
    fun formatDate(dateString: String?, datePattern: String): String {
        var datePattern = datePattern
        if (datePattern.isEmpty()) {
            datePattern = "d MMM yyyy"
        }
        if (dateString.isNullOrEmpty()) return dateString ?: ""
        else {
            return try {
                // Input is read as "yyyy-MM-dd'T'HH:mm:ss". DateFormat.parse(String) stops after
                // the seconds, so anything after them does not change the result.
                val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                val value = formatter.parse(dateString.replace("Z", "+0000"))
                val format = SimpleDateFormat(datePattern)

                // A null parse result gives "" rather than the original text.
                if (value != null) format.format(value) else ""
            } catch (e: Exception) {
                e.printStackTrace()
                // A bad output pattern is retried once with the default one; a date that does not
                // parse is shown as it came.
                if (datePattern != "d MMM yyyy") formatDate(dateString, "d MMM yyyy") else dateString
            }
        }
    }

    /**
     * Same as getLoginBackgroundImage, under a second name.
     */
    suspend fun loadLoginBackgroundImage(context: Context, url: String) = getLoginBackgroundImage(context, url)

    /**
     * Loads the image through Coil's shared loader and stores the bitmap in loginBackground. Any
     * non-success result stores null. Because it suspends, it must be called from a coroutine.
     */
    suspend fun getLoginBackgroundImage(context: Context, imageUrl:String) {
        val imageLoader = Coil.imageLoader(context)
        val request = ImageRequest.Builder(context)
            .data(imageUrl)
            .allowHardware(true)
            .build()

        // execute suspends until the request finishes, so loginBackground is set before this
        // function returns.
        val result = imageLoader.execute(request)

        // The cast assumes that a successful result holds a BitmapDrawable. With hardware bitmaps
        // allowed, the stored bitmap may be a hardware one, which Android does not allow to be
        // read or changed pixel by pixel.
        loginBackground = if (result is SuccessResult) {
            val drawable = result.drawable
            (drawable as BitmapDrawable).bitmap
        } else {
            null
        }
    }


}
