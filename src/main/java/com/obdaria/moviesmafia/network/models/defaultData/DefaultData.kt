package com.obdaria.moviesmafia.network.models.defaultData

import java.io.Serializable

/** The /api/default answer: shop identity, API routes and the app's theme. */
data class DefaultData(
    val service: Int? = null,
    val store_authorization: Int? = null,
    val api_v2_status: Int? = null,
    val api_v1_baseurl: String? = null,
    val api_v2_baseurl: String? = null,
    var api_version_info: ApiVersionInfo? = null,
    val app_id: Int? = null,
    val user_id: Int? = null,
    val app_name: String = "",
    val site_url: String? = null,
    val aws_url: String? = null,
    val aws_directory: AwsDirectory? = null,
    val currency: String? = null,
    val currency_symbol: String? = null,
    val date_format: String = "",
    val language: String? = null,
    val ams_users_can_register: Boolean = false,
    val account_settings: List<AccountSettings>? = null,
    val active_plugins: List<Active_plugins> = emptyList(),
    val multisite_connected_stores: ArrayList<MultisiteConnectedStores>? = null,
    val post_types: List<PostTypes>? = null,
    val theme: Theme? = null
) : Serializable
