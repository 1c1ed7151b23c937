package com.obdaria.moviesmafia.network.models.checkoutFields

import android.content.Context
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.models.userProfile.Billing
import com.obdaria.moviesmafia.network.models.userProfile.Shipping

/**
 * One checkout field of the checkout field editor. userInput holds what the user typed; it is not
 * part of the server's definition.
 */
data class CustomCheckoutField(
    val field_name: String? = null,
    val type: String? = null,
    val label: String? = null,
    val placeholder: String? = null,
    val options: List<String>? = null,
    val validate: List<String>? = null,
    val enabled: Boolean = false,
    val required: Boolean = false,
    var userInput: String? = null
) {
    /** Display data of a field: its name, prefilled text and input kind. */
    data class CustomField(val fieldName: String, val fieldText: String, val fieldType: String)

    /** True for WooCommerce's own billing/shipping/order fields, false for custom ones. */
    val isDefaultField: Boolean
        get() = DEFAULT_LABELS.containsKey(defaultKey())

    /** The field name without its billing_/shipping_/order_ prefix, or null for other names. */
    private fun defaultKey(): String? =
        listOf("billing_", "shipping_", "order_").firstOrNull { field_name?.startsWith(it) == true }
            ?.let { field_name!!.removePrefix(it) }

    /**
     * The server's label wins; default fields without one get the app's translated name. The text
     * is prefilled from the matching [billing] or [shipping] address entry.
     */
    fun getCustomField(context: Context, billing: Billing? = null, shipping: Shipping? = null): CustomField {
        // Null for names without a billing_, shipping_ or order_ prefix; such fields then get no
        // default label and no prefilled text.
        val key = defaultKey()
        // A blank server label counts as missing. The order is label, then the translated default
        // name, then the raw field_name, then an empty string.
        val name = label?.takeIf { it.isNotBlank() }
            ?: DEFAULT_LABELS[key]?.let { context.getString(it) } ?: field_name.orEmpty()
        val text = when {
            // Text is prefilled only when the prefix and the passed address agree; a billing_
            // field with no billing gives an empty string.
            field_name?.startsWith("billing_") == true && billing != null -> when (key) {
                "first_name" -> billing.first_name
                "last_name" -> billing.last_name
                "company" -> billing.company
                "country" -> billing.country
                "address_1" -> billing.address_1
                "address_2" -> billing.address_2
                "city" -> billing.city
                "state" -> billing.state
                "postcode" -> billing.postcode
                "phone" -> billing.phone
                "email" -> billing.email
                else -> ""
            }
            // Shipping has no phone or email entry here, so shipping_phone and shipping_email stay
            // empty.
            field_name?.startsWith("shipping_") == true && shipping != null -> when (key) {
                "first_name" -> shipping.first_name
                "last_name" -> shipping.last_name
                "company" -> shipping.company
                "country" -> shipping.country
                "address_1" -> shipping.address_1
                "address_2" -> shipping.address_2
                "city" -> shipping.city
                "state" -> shipping.state
                "postcode" -> shipping.postcode
                else -> ""
            }
            else -> ""
        }
        // Example: "billing_email" with no label gets R.string.email_address as name,
        // billing.email as text and "email" as kind.
        val kind = when {
            // Checked first, so a password type wins over any email or phone validation.
            type == "password" -> "password"
            // Email is checked before phone, so a field validated as both gets "email".
            validate?.any { it.equals("email", true) } == true || key == "email" -> "email"
            // Phone fields get the kind "number", not "phone".
            validate?.any { it.equals("phone", true) } == true || key == "phone" -> "number"
            else -> type.orEmpty()
        }
        return CustomField(name, text, kind)
    }

    private companion object {
        /** Field names (without the billing_/shipping_/order_ prefix) of the default fields. */
        val DEFAULT_LABELS = mapOf(
            "first_name" to R.string.first_name,
            "last_name" to R.string.last_name,
            "company" to R.string.company_name,
            "country" to R.string.country,
            "address_1" to R.string.street_address,
            "address_2" to R.string.apartment,
            "city" to R.string.town_city,
            "state" to R.string.state,
            "postcode" to R.string.postcode,
            "phone" to R.string.phone,
            "email" to R.string.email_address,
            "comments" to R.string.order_comments
        )
    }
}
