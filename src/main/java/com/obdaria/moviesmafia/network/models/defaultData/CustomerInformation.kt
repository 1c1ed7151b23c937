package com.obdaria.moviesmafia.network.models.defaultData

import java.io.Serializable

/** Contact entries (email, phone, share) shown in the side menu. */
data class CustomerInformation(
    val enable_customer_information_bool: Int? = 0,
    val enable_business_email_bool: Int? = 0,
    val business_email_title: String? = "",
    val business_email_value: String? = null,
    val business_email_icon: String? = "",
    val business_email_iconcolor: String? = null,
    val enable_business_phone_bool: Int? = 0,
    val business_phone_title: String? = "",
    val business_phone_value: String? = null,
    val business_phone_icon: String? = "",
    val business_phone_iconcolor: String? = null,
    val enable_share_app_bool: Int? = 0,
    val share_app_title: String? = "",
    val share_app_value: String? = null,
    val share_app_icon: String? = "",
    val share_app_iconcolor: String? = null
) : Serializable
