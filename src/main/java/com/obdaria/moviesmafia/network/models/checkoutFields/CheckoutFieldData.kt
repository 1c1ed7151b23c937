package com.obdaria.moviesmafia.network.models.checkoutFields

/** Checkout field definitions per section; a null list means the section is not shown. */
data class CheckoutFieldData(
    val checkout_billing_fields: List<CustomCheckoutField>? = null,
    val checkout_shipping_fields: List<CustomCheckoutField>? = null,
    val checkout_additional_fields: List<CustomCheckoutField>? = null
)
