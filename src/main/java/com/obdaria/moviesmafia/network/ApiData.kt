/*
 * Keeps the app's local state as JSON strings in the private shared preferences file
 * CMS_SHARED_PREFERENCES, converting models to and from JSON with Gson. A single ApiData instance,
 * created lazily by getInstance, holds in-memory state such as defaultData, paging values and
 * checkout flags. The companion's static helpers read and write one preference key for each kind
 * of data: cart, recently viewed products, countries, login, profile, settings, monetization, wish
 * list and searches. The cart is stored oldest first and handed out newest first by
 * getCartProducts, so positions passed to removeCartProduct refer to that reversed order. Many
 * getters return null or an empty list when their key holds nothing.
 */
package com.obdaria.moviesmafia.network

import android.content.Context
import android.widget.Toast
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.models.asyncDashboard.DashboardData
import com.obdaria.moviesmafia.network.models.asyncDashboard.Value
import com.obdaria.moviesmafia.network.models.authCookies.AuthCookiesData
import com.obdaria.moviesmafia.network.models.cart.CartProductItem
import com.obdaria.moviesmafia.network.models.checkoutFields.CheckoutFieldData
import com.obdaria.moviesmafia.network.models.countries.CountryDataItem
import com.obdaria.moviesmafia.network.models.defaultData.AppMonetizationData
import com.obdaria.moviesmafia.network.models.defaultData.AppMonetizationDataItem
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData
import com.obdaria.moviesmafia.network.models.login.LoginData
import com.obdaria.moviesmafia.network.models.settings.SettingsData
import com.obdaria.moviesmafia.network.models.shipping.ShippingMethodResponse
import com.obdaria.moviesmafia.network.models.userProfile.Billing
import com.obdaria.moviesmafia.network.models.userProfile.Shipping
import com.obdaria.moviesmafia.network.models.userProfile.UserProfileData
import app.lib.kotlin.AppUtils
import app.pages.PageItem
import app.prefs.PreferenceUtils
import storage.PreferenceWriter

/**
 * Holds in-memory app state on one shared instance reached through getInstance, while the
 * persistence helpers live mostly in the companion.
 */
class ApiData {

    var flag = false
    /**
     * Starts false and is returned by isLoaded.
     */
    var loaded = false

    var stringList: ArrayList<String>? = null
    // Product and attributes passed to the latest saveRecentProduct call
    lateinit var selectedProductDetails: Pair<Value, String>

    var categoryChildList: List<PageItem>? = null
    /**
     * Paging values kept for callers; both start at 1.
     */
    var pageNumber = 1
    var pageSize = 1

    /**
     * Filled by saveDefaultData and loadCachedData, and null until one of them has run.
     */
    var defaultData: DefaultData? = null

    // Checkout state shared between the cart, address and billing screens
    var shippingDisabled = false
    var isShippingSameAsBilling = false
    var flagF = false

    /** Reloads the stored default data into defaultData. */
    fun loadCachedData(context: Context) {
        // Reads the raw JSON that saveDefaultData stored under default_data, with an empty string
        // as the fallback.
        val dataString = PreferenceUtils.getString(context, "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE, "default_data", "")
        // When nothing is stored, defaultData keeps its current value instead of being reset to
        // null.
        if (!dataString.isNullOrEmpty()) defaultData = Gson().fromJson(dataString, DefaultData::class.java)
    }

    /** The stored checkout field JSON, or "" when none is saved. */
    fun getLocalCheckoutData(context: Context): String =
        PreferenceUtils.getString(context, "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE, "checkout_fields_data", "").orEmpty()

    /** Stores the first billing entry as the local billing data. */
    fun setBillingData(context: Context?, billingData: List<Any>) {
        // Only the first element is stored, and first() throws NoSuchElementException on an empty
        // list. This writes the same local_billing_data key as saveLocalBillingData, so
        // getLocalBillingData reads back whichever was written last, as a Billing.
        PreferenceWriter.save(context, "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE, "local_billing_data", Gson().toJson(billingData.first()))
    }

    /**
     * Parses the JSON into defaultData first and then stores the same raw string, so the field and
     * the stored copy match and loadCachedData can rebuild the field later.
     */
    fun saveDefaultData(context: Context?, dataString: String?) {
        defaultData = Gson().fromJson(dataString, DefaultData::class.java)
        PreferenceWriter.save(context, "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE, "default_data", dataString)
    }

    /**
     * Records the product as selectedProductDetails and moves it to the front of the list stored
     * under recently_viewed_products. Example: stored [A(id 5), B(id 7, parent_id 3)] and a new
     * product with id 3 gives [new, A], because B's parent_id equals the new id.
     */
    fun saveRecentProduct(context: Context?, product: Value, attributes: String) {
        selectedProductDetails = Pair<Value, String>(product, attributes)
        val gson = Gson()
        val productsList = PreferenceUtils.getString(context, "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE, "recently_viewed_products", "")
        // With nothing stored, a fresh one-item list is written and the duplicate check is
        // skipped.
        if (productsList.isEmpty()) {
            val recentlyViewedProducts: ArrayList<Value> = ArrayList()
            recentlyViewedProducts.add(product)
            val jsonContent = gson.toJson(recentlyViewedProducts)
            PreferenceWriter.save(context, "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE, "recently_viewed_products", jsonContent)
        } else {
            var recentlyViewedProducts: ArrayList<Value>
            try {
                // A stored string that fails to parse is logged and replaced by an empty list, so
                // the saved list then holds only the new product.
                recentlyViewedProducts = gson.fromJson(productsList, object : TypeToken<ArrayList<Value>>() {}.type)
            } catch (e: Exception) {
                e.printStackTrace()
                recentlyViewedProducts = ArrayList()
            }

            var index = 0
            // Entries matching the product by ID or by parent ID in either direction are dropped
            while (index < recentlyViewedProducts.size) {
                if (index < recentlyViewedProducts.size && (recentlyViewedProducts[index].id == product.id || recentlyViewedProducts[index].parent_id == product.id
                                || recentlyViewedProducts[index].id == product.parent_id)) {
                    // The existing entry is removed so that the product takes up only one slot once it is added below
                    recentlyViewedProducts.removeAt(index)
                }
                index++
            }

            // The newest product will be added to the top of the list
            recentlyViewedProducts.add(0, product)
            val jsonContent = gson.toJson(recentlyViewedProducts)
            // This branch writes through the editor directly and needs a non-null context. apply
            // updates the in-memory preferences at once and writes to disk in the background.
            val sharedPreferences = context!!.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            editor.putString("recently_viewed_products", jsonContent)
            editor.apply()
        }
    }

    fun isLoaded(): Boolean {
        return loaded
    }

    companion object {
        const val PRODUCT_LIST_ITEMS_LIMIT = 20
        const val CUSTOM_SEARCH_ITEMS_LIMIT = 20

        /**
         * Public and nullable, so callers can read or replace the singleton directly. getInstance
         * creates a new one whenever it is null.
         */
        @JvmField
        var instance: ApiData? = null

        /**
         * Creates the instance on the first call and returns the same object afterwards, so state
         * set on it is seen by every caller.
         */
        fun getInstance(): ApiData {
            if (instance == null) {
                instance = ApiData()
            }
            return instance!!
        }

        /**
         * Serialises the whole object. getDashboardData reads it back from the same dashboard_data
         * key.
         */
        @JvmStatic
        fun saveDashboardData(context: Context, dashboardData: DashboardData) {
            PreferenceWriter.save(context, "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE, "dashboard_data", Gson().toJson(dashboardData))
        }

        /**
         * Stores the string as given, without parsing. getLoginData parses it into LoginData on
         * each read.
         */
        @JvmStatic
        fun saveLoginData(context: Context?, dataString: String?) {
            PreferenceWriter.save(context, "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE, "login_data", dataString)
        }

        /**
         * Stores the string unchanged for getUserProfileData to parse.
         */
        @JvmStatic
        fun saveUserProfileData(context: Context?, dataString: String?) {
            PreferenceWriter.save(context, "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE, "user_profile_data", dataString)
        }

        @JvmStatic
        fun saveSettingsData(context: Context?, dataString: String?) {
            PreferenceWriter.save(context, "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE, "settings_data", dataString)
        }

        /**
         * Unlike getSettingsData, this parses the stored string without first checking whether it
         * is empty.
         */
        @JvmStatic
        fun getUserProfileData(context: Context): UserProfileData? {
            val dataString = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                    .getString("user_profile_data", "").toString()
            return Gson().fromJson(dataString, UserProfileData::class.java)
        }

        /**
         * Returns null when settings_data is missing or empty, and otherwise the parsed
         * SettingsData.
         */
        @JvmStatic
        fun getSettingsData(context: Context): SettingsData? {
            val dataString = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                    .getString("settings_data", "").toString()
            return if (dataString.isEmpty()) {
                null
            } else Gson().fromJson(dataString, SettingsData::class.java)
        }

        /**
         * Returns null when dashboard_data is missing or empty.
         */
        @JvmStatic
        fun getDashboardData(context: Context): DashboardData? {
            val dataString = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                    .getString("dashboard_data", "").toString()
            return if (dataString.isEmpty()) {
                null
            } else Gson().fromJson(dataString, DashboardData::class.java)
        }

        /**
         * Each of the four search savers writes its list as JSON under its own key (customSearch,
         * pageSearch, postSearch or productSearch), replacing any earlier list.
         */
        @JvmStatic
        fun saveCustomSearch(context: Context, arrayList: java.util.ArrayList<*>) {
            val gson = Gson()
            val gsonProducts = gson.toJson(arrayList)
            PreferenceWriter.save(context, "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE, "customSearch", gsonProducts)
        }

        @JvmStatic
        fun savePageSearch(context: Context, arrayList: java.util.ArrayList<*>) {
            val gson = Gson()
            val gsonProducts = gson.toJson(arrayList)
            PreferenceWriter.save(context, "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE, "pageSearch", gsonProducts)
        }

        @JvmStatic
        fun savePostSearch(context: Context, arrayList: java.util.ArrayList<*>) {
            val gson = Gson()
            val gsonProducts = gson.toJson(arrayList)
            PreferenceWriter.save(context, "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE, "postSearch", gsonProducts)
        }

        @JvmStatic
        fun saveProductSearch(context: Context, arrayList: java.util.ArrayList<*>) {
            val gson = Gson()
            val gsonProducts = gson.toJson(arrayList)
            PreferenceWriter.save(context, "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE, "productSearch", gsonProducts)
        }

        /**
         * Returns the list written by saveRecentProduct, newest first. It returns an empty list
         * when nothing is stored or when the JSON fails to parse.
         */
        @JvmStatic
        fun getRecentlyViewedProducts(context: Context?): ArrayList<Value> {
            val gson = Gson()
            val productsList = PreferenceUtils.getString(context, "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE, "recently_viewed_products", "")
            // Passes the raw stored JSON to AppUtils.error under the PRODUCTS tag before parsing.
            AppUtils.error("PRODUCTS", productsList)
            if (productsList.isEmpty()) {
                return ArrayList()
            } else {
                var recentlyViewedProducts: ArrayList<Value>
                try {
                    recentlyViewedProducts = gson.fromJson(productsList, object : TypeToken<java.util.ArrayList<Value>>() {}.type)
                } catch (e: Exception) {
                    e.printStackTrace()
                    return ArrayList()
                }
                return recentlyViewedProducts
            }
        }

        /**
         * Merges a product into the cart stored under cart_products, oldest first. An entry with
         * the same name, id and attributes absorbs the new one. Quantities are strings added as
         * integers, so "2" plus "3" becomes "5", and toInt throws on non-numeric text. The
         * existing entry's price and oldPrice are replaced by the new item's. Otherwise the item
         * is appended at the end.
         */
        @JvmStatic
        fun addToCart(context: Context?, newCartProduct: CartProductItem) {
            val gson = Gson()
            val productsList = PreferenceUtils.getString(context, "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE, "cart_products", "")
            if (!productsList.isEmpty()) {
                var productsParsed: ArrayList<CartProductItem>
                try {
                    // A corrupt cart string is logged and treated as empty, so the save below
                    // replaces it with the new item alone.
                    productsParsed = gson.fromJson(productsList, object : TypeToken<java.util.ArrayList<CartProductItem>>() {}.type)
                } catch (e: Exception) {
                    e.printStackTrace()
                    productsParsed = ArrayList()
                }
                // Stays -1 when no entry matches. The loop stops at the first match, so any later
                // duplicates are left alone.
                var indexOfExistingProduct = -1
                // See if the product exists. If the ID, name and attributes of the product are same
                // it will be considered identical
                for ((index, existingProduct) in productsParsed.withIndex()) {
                    if (existingProduct.name == newCartProduct.name
                            && existingProduct.id == newCartProduct.id
                            && existingProduct.attributes == newCartProduct.attributes) {
                        indexOfExistingProduct = index
                        break
                    }
                }
                // If the product was found in the list of products already parsed/obtained
                if (indexOfExistingProduct >= 0) {
                    // Product Quantity has to increase
                    productsParsed[indexOfExistingProduct].quantity = (productsParsed[indexOfExistingProduct].quantity.toInt() + newCartProduct.quantity.toInt()).toString()
                    // The price and old price are taken from the newly added item
                    productsParsed[indexOfExistingProduct].price = newCartProduct.price
                    productsParsed[indexOfExistingProduct].oldPrice = newCartProduct.oldPrice
                } else {
                    // Add the product to the end of the list
                    productsParsed.add(newCartProduct)
                }
                val cartProducts = gson.toJson(productsParsed)
                // Needs a non-null context on this branch.
                val sharedPreferences = context!!.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                val editor = sharedPreferences.edit()
                editor.putString("cart_products", cartProducts)
                editor.apply()
            } else {
                // Add the element to the list and save
                val productsParsed: ArrayList<CartProductItem> = ArrayList()
                productsParsed.add(newCartProduct)

                // Add the product list as json string
                val productsListJson = gson.toJson(productsParsed)
                PreferenceWriter.save(context, "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE, "cart_products", productsListJson);
            }
        }

        /**
         * Reads default_data from preferences on each call, independently of the defaultData field
         * on the instance.
         */
        @JvmStatic
        fun getDefaultData(context: Context): DefaultData {
            val dataString = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                    .getString("default_data", "").toString()
            return Gson().fromJson(dataString, DefaultData::class.java)
        }

        @JvmStatic
        fun getLoginData(context: Context?): LoginData? {
            val dataString = PreferenceUtils.getString(context, "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE, "login_data", "")
            return Gson().fromJson(dataString, LoginData::class.java)
        }

        /**
         * An empty string deletes auth_cookies instead of storing "". A null argument throws at
         * the !! check.
         */
        @JvmStatic
        fun saveAuthCookies(context: Context?, authCookies: String?) {
            if (authCookies!!.isEmpty()) {
                val sharedPreferences = context!!.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                sharedPreferences.edit().remove("auth_cookies").apply()
            } else {
                PreferenceWriter.save(context, "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE, "auth_cookies", authCookies)
            }
        }

        /**
         * Parses the stored cookie string as AuthCookiesData, so the string given to
         * saveAuthCookies has to be JSON of that shape.
         */
        @JvmStatic
        fun getAuthCookies(context: Context?): AuthCookiesData? {
            val dataString = PreferenceUtils.getString(context, "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE, "auth_cookies", "")
            return Gson().fromJson(dataString, AuthCookiesData::class.java)
        }

        /**
         * The position counts in the newest-first order of getCartProducts. Example: stored [A, B,
         * C] is shown as [C, B, A]. Removing position 0 reverses the list to [C, B, A], drops C
         * and saves [A, B].
         */
        @JvmStatic
        fun removeCartProduct(position: Int, context: Context?) {
            val gson = Gson()
            val productsList = PreferenceUtils.getString(context, "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE, "cart_products", "")
            var productsParsed: ArrayList<CartProductItem> = ArrayList()
            try {
                // If parsing throws, the list stays empty and an empty JSON array is written back,
                // which clears the stored cart.
                productsParsed = gson.fromJson(productsList, object : TypeToken<java.util.ArrayList<CartProductItem>>() {}.type)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The position refers to the newest-first order returned by getCartProducts
            if (productsParsed.size != 1 && !productsParsed.isEmpty()) {
                // Lists with zero or one entries are left as they are, since reversing them would
                // change nothing.
                productsParsed = productsParsed.reversed() as ArrayList<CartProductItem>
            }
            try {
                // An out-of-range position is logged, and the list is saved unchanged.
                productsParsed.removeAt(position)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Back to the stored oldest-first order
            val cartProducts = gson.toJson(productsParsed.reversed())
            // Needs a non-null context.
            val sharedPreferences = context!!.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            editor.putString("cart_products", cartProducts)
            editor.apply()
        }

        @JvmStatic
        fun saveLocalShippingData(context: Context?, shipping: Shipping?) {
            val shippingJson = Gson().toJson(shipping)
            PreferenceWriter.save(context, "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE, "local_shipping_data", shippingJson)
        }

        /**
         * Returns null when nothing has been saved under local_shipping_data.
         */
        @JvmStatic
        fun getLocalShippingData(context: Context?): Shipping? {
            val shippingData = PreferenceUtils.getString(context, "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE, "local_shipping_data", "")
            return if (shippingData.isEmpty()) null else Gson().fromJson(shippingData, Shipping::class.java)
        }

        /**
         * Shares local_billing_data with setBillingData. The last writer wins.
         */
        @JvmStatic
        fun saveLocalBillingData(context: Context?, billing: Billing?) {
            val shippingJson = Gson().toJson(billing)
            PreferenceWriter.save(context, "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE, "local_billing_data", shippingJson)
        }

        @JvmStatic
        fun getLocalBillingData(context: Context?): Billing? {
            val shippingData = PreferenceUtils.getString(context, "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE, "local_billing_data", "")
            return if (shippingData.isEmpty()) null else Gson().fromJson(shippingData, Billing::class.java)
        }

        /**
         * getLocalCheckoutData returns this JSON without parsing it.
         */
        @JvmStatic
        fun saveCheckoutFieldData(context: Context?, checkoutFieldData: CheckoutFieldData) {
            val shippingJson = Gson().toJson(checkoutFieldData)
            PreferenceWriter.save(context, "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE, "checkout_fields_data", shippingJson)
        }

        /**
         * Returns null when shipping_method_response is empty.
         */
        @JvmStatic
        fun getShippingMethodResponse(context: Context?): ShippingMethodResponse? {
            val shippingData = PreferenceUtils.getString(context, "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE, "shipping_method_response", "")
            return if (shippingData.isEmpty()) null else Gson().fromJson(shippingData, ShippingMethodResponse::class.java)
        }

        /**
         * Sets the quantity, rather than adding to it, on the first cart entry whose id matches;
         * name and attributes are ignored. With no stored cart it shows the
         * error_updating_quantity toast and returns false. Otherwise it rewrites the cart and
         * returns true, even when no entry matched.
         */
        @JvmStatic
        fun updateCartQuantity(context: Context, productID: Int, quantity: String): Boolean {
            val gson = Gson()
            val productsList = PreferenceUtils.getString(context, "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE, "cart_products", "")
            // Products obtained is empty. So the quantity can't be updated with this method. Data is wrong.
            if (productsList.isEmpty()) {
                Toast.makeText(context, context.resources.getString(R.string.error_updating_quantity), Toast.LENGTH_SHORT).show()
                return false
            }
            var productsParsed: ArrayList<CartProductItem> = ArrayList()
            try {
                // A parse failure leaves an empty list, which is then saved, so the stored cart
                // becomes an empty array.
                productsParsed = gson.fromJson(productsList, object : TypeToken<java.util.ArrayList<CartProductItem>>() {}.type)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            var indexOfExistingProduct = -1
            // Find the first cart entry with this product ID
            for ((index, existingProduct) in productsParsed.withIndex()) {
                if (existingProduct.id == productID) {
                    indexOfExistingProduct = index
                    break
                }
            }
            // If the product was found in the list of products already parsed/obtained
            if (indexOfExistingProduct >= 0) {
                // Replace the product quantity
                productsParsed[indexOfExistingProduct].quantity = quantity
            }
            val cartProducts = gson.toJson(productsParsed)
            val sharedPreferences = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            editor.putString("cart_products", cartProducts)
            editor.apply()
            return true
        }

        /**
         * Returns the cart newest first: stored [A, B, C] comes back as [C, B, A]. An empty key or
         * unparsable JSON gives an empty list. The list is parsed fresh on every call, so changing
         * it does not change the stored cart.
         */
        @JvmStatic
        fun getCartProducts(context: Context): ArrayList<CartProductItem> {
            val gson = Gson()
            val cartProductsList = PreferenceUtils.getString(context, "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE, "cart_products", "")
            var cartProducts: ArrayList<CartProductItem> = ArrayList()
            if (!cartProductsList.isEmpty()) {
                try {
                    cartProducts = gson.fromJson(cartProductsList, object : TypeToken<java.util.ArrayList<CartProductItem>>() {}.type)
                } catch (e: Exception) {
                    e.printStackTrace()
                    return ArrayList()
                }
            }
            // Products are stored oldest first and returned newest first
            return if (!cartProducts.isEmpty() && cartProducts.size != 1) {
                cartProducts.reversed() as ArrayList<CartProductItem>
            } else cartProducts
        }

        /**
         * Shipping, billing and all-country lists are kept under separate keys, and each is
         * replaced whole on save.
         */
        @JvmStatic
        fun saveShippingCountries(context: Context?, countries: List<CountryDataItem?>?) {
            val countriesJson = Gson().toJson(countries)
            PreferenceWriter.save(context, "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE, "shipping_countries", countriesJson)
        }

        @JvmStatic
        fun saveBillingCountries(context: Context?, countries: List<CountryDataItem?>?) {
            val countriesJson = Gson().toJson(countries)
            PreferenceWriter.save(context, "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE, "billing_countries", countriesJson)
        }

        /**
         * Returns an empty list when nothing is stored. Unlike the cart readers, this does not
         * catch parse errors.
         */
        @JvmStatic
        fun getBillingCountries(context: Context?): List<CountryDataItem> {
            val countriesJson = PreferenceUtils.getString(context, "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE, "billing_countries", "")
            val gson = Gson()
            var countries: List<CountryDataItem> = ArrayList()
            if (countriesJson.isNotEmpty()) {
                countries = gson.fromJson(countriesJson, object : TypeToken<java.util.ArrayList<CountryDataItem>>() {}.getType())
            }
            return countries
        }

        @JvmStatic
        fun getShippingCountries(context: Context?): List<CountryDataItem> {
            val countriesJson = PreferenceUtils.getString(context, "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE, "shipping_countries", "")
            val gson = Gson()
            var countries: List<CountryDataItem> = ArrayList()
            if (countriesJson.isNotEmpty()) {
                countries = gson.fromJson(countriesJson, object : TypeToken<java.util.ArrayList<CountryDataItem>>() {}.getType())
            }
            return countries
        }

        @JvmStatic
        fun getAllCountries(context: Context?): ArrayList<CountryDataItem> {
            val countriesJson = PreferenceUtils.getString(context, "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE, "all_countries", "")
            val gson = Gson()
            var countries: ArrayList<CountryDataItem> = ArrayList()
            if (countriesJson.isNotEmpty()) {
                countries = gson.fromJson(countriesJson, object : TypeToken<java.util.ArrayList<CountryDataItem>>() {}.getType())
            }
            return countries
        }

        @JvmStatic
        fun saveAllCountries(context: Context?, data: List<CountryDataItem?>) {
            val countriesJson = Gson().toJson(data)
            PreferenceWriter.save(context, "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE, "all_countries", countriesJson)
        }

        /**
         * Saves the items ordered by ad position as a number, so positions "10" and "2" are stored
         * as "2" then "10", not in text order. If the argument is null or any position is not an
         * integer, the exception is logged and the list is saved in its given order.
         */
        @JvmStatic
        fun saveAppMonetizationData(context: Context?, countries: AppMonetizationData?) {
            var sortedData: List<AppMonetizationDataItem>? = countries

            // Ad position is in String format. It needs to be converted to int 1st
            try {
                sortedData = countries!!.sortedWith(Comparator { entry1: AppMonetizationDataItem, entry2: AppMonetizationDataItem -> entry1.getAd_position().toInt().compareTo(entry2.getAd_position().toInt()) })
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val countriesJson = Gson().toJson(sortedData)
            PreferenceWriter.save(context, "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE, "app_monetization_data", countriesJson)
        }

        /**
         * Returns null when nothing is saved, and otherwise the items in the order
         * saveAppMonetizationData wrote them.
         */
        @JvmStatic
        fun getAppMonetizationData(context: Context?): ArrayList<AppMonetizationDataItem>? {
            val adMonetizationJson = PreferenceUtils.getString(context, "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE, "app_monetization_data", "")

            // Nothing saved yet
            return if (adMonetizationJson.isEmpty()) {
                null
            } else Gson().fromJson(adMonetizationJson, AppMonetizationData::class.java)
        }

        /**
         * Needs a non-null defaultData. It returns false when theme, app_settings or post_settings
         * is missing, and true only when enable_web_view_interface_bool converts to 1.
         */
        @JvmStatic
        fun isWebViewInterfaceEnabled(defaultData: DefaultData?): Boolean {
            val postSettings = defaultData!!.theme?.app_settings?.post_settings
                    ?: return false
            val isEnabled = postSettings.enable_web_view_interface_bool
            return isEnabled != null && isEnabled.toInt() == 1
        }

        /**
         * Removes the cart key entirely, so later reads see an empty cart. Needs a non-null
         * context.
         */
        @JvmStatic
        fun clearCart(context: Context?) {
            val sharedPreferences = context!!.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            sharedPreferences.edit().remove("cart_products").apply()
        }

        /**
         * This will return the quantity of a product added to the cart
         */
        @JvmStatic
        fun getQuantityOfProductInCart(productID: Int, context: Context?): Int {
            // Uses only the first cart entry with this product id, so entries with the same id but
            // other attributes are not added up. It returns 0 when the cart is empty, unparsable
            // or lacks the product.
            val gson = Gson()
            val productsList = PreferenceUtils.getString(context, "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE, "cart_products", "")
            if (productsList.isEmpty()) {
                return 0
            }
            var productsParsed: ArrayList<CartProductItem> = ArrayList()
            try {
                productsParsed = gson.fromJson(productsList, object : TypeToken<java.util.ArrayList<CartProductItem>>() {}.type)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (productsParsed.isEmpty()) {
                // No products found
                return 0
            }
            val correctProduct: ArrayList<CartProductItem> = ArrayList()
            // Collect the cart entries with this product ID
            for (existingProduct in productsParsed) {
                if (existingProduct.id == productID) {
                    correctProduct.add(existingProduct)
                }
            }
            return if (correctProduct.isEmpty()) {
                0
            } else correctProduct.first().quantity.toInt()
        }

        /**
         * Replaces the whole wish list JSON under wish_list.
         */
        @JvmStatic
        fun saveWishList(context: Context?, arrayList: java.util.ArrayList<*>) {
            val gson = Gson()
            val wishListJson = gson.toJson(arrayList)
            PreferenceWriter.save(context, "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE, "wish_list", wishListJson)
        }

        /**
         * Treats a missing, empty or "0" value as an empty list. The JSON is parsed as a raw
         * ArrayList, so elements come back as Gson's generic values, such as maps for objects,
         * rather than model classes.
         */
        @JvmStatic
        fun getWishList(context: Context): java.util.ArrayList<Any> {
            val wishListJson = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                    .getString("wish_list", "").toString()
            return if (wishListJson == "0" || wishListJson.isEmpty()) {
                arrayListOf()
            } else Gson().fromJson<ArrayList<Any>>(wishListJson, ArrayList::class.java)
        }

        /**
         * Returns an empty list when more_pages holds nothing. Parse errors are not caught.
         */
        @JvmStatic
        fun getMorePages(context: Context?): java.util.ArrayList<Value> {
            val morePagesJson = PreferenceUtils.getString(context, "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE, "more_pages", "")
            val gson = Gson()
            var morePages: java.util.ArrayList<Value> = ArrayList()
            if (morePagesJson.isNotEmpty()) {
                morePages = gson.fromJson(morePagesJson, object : TypeToken<java.util.ArrayList<Value>>() {}.getType())
            }
            return morePages
        }

        /**
         * Reads the stored list only. The categoryChildList field on the instance is separate, and
         * this method does not update it.
         */
        @JvmStatic
        fun getCategoryChildList(context: Context?): List<PageItem> {
            val categoryChildListJson = PreferenceUtils.getString(context, "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE, "category_child_list", "")
            val gson = Gson()
            var categoryChildList: List<PageItem> = ArrayList()
            if (categoryChildListJson.isNotEmpty()) {
                categoryChildList = gson.fromJson(categoryChildListJson, object : TypeToken<java.util.ArrayList<PageItem>>() {}.getType())
            }
            return categoryChildList
        }
    }
}
