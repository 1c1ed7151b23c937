package com.obdaria.moviesmafia.network.models.defaultData

import java.io.Serializable

/** Ads: version "1" (or empty) uses the per-page android lists, later versions app_monetization_data. */
data class AppMonetization(
    val implementation_version: String? = null,
    val android: AppMonetizationAndroid? = null,
    val app_monetization_data: AppMonetizationData? = null,
    val app_monetization_settings: AppMonetizationSettings? = null
) : Serializable

/** Per-page ad switches (1 = on) and ad lists; only the first ad of a list is used. */
data class AppMonetizationAndroid(
    val blog_lists_page_toggle: Int? = 0,
    val blog_lists_page_ads: List<CartPageAd>? = null,
    val page_lists_toggle: Int? = 0,
    val page_lists_ads: List<CartPageAd>? = null,
    val page_or_blog_detail_page_toggle: Int? = 0,
    val page_or_blog_detail_page_ads: List<CartPageAd>? = null,
    val product_categories_page_toggle: Int? = 0,
    val product_categories_page_ads: List<CartPageAd>? = null,
    val web_view_toggle: Int? = 0,
    val web_view_ads: List<CartPageAd>? = null,
    val cart_page_toggle: Int? = 0,
    val cart_page_ads: List<CartPageAd>? = null
) : Serializable

/**
 * Settings shared by all ads. fit_banner_ad_in_full_screen is an Int flag with default 0; since
 * the type is nullable, readers must handle null as well as 0 and 1.
 */
data class AppMonetizationSettings(
    val fit_banner_ad_in_full_screen: Int? = 0
) : Serializable
