package com.obdaria.moviesmafia.network.models.billingData

/** Billing address as entered on the billing screen and kept on the device. */
data class BillingData(
    val first_name: String = "",
    val last_name: String = "",
    val company: String = "",
    val billing_email: String = "",
    val phone: String = "",
    val address_1: String = "",
    val address_2: String = "",
    val city: String = "",
    val postcode: String = "",
    val country: String = "",
    val state: String = ""
)
