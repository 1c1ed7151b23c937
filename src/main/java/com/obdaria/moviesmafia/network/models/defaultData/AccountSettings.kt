package com.obdaria.moviesmafia.network.models.defaultData

import java.io.Serializable

/** One WooCommerce account setting, e.g. woocommerce_enable_guest_checkout = "yes". */
data class AccountSettings(
    val id: String? = null,
    val value: String? = null
) : Serializable
