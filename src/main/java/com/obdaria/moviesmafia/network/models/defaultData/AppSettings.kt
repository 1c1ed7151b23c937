/*
 * Gathers the builder's per-area settings into one Serializable object that Theme holds as
 * app_settings.
 */
package com.obdaria.moviesmafia.network.models.defaultData

import java.io.Serializable

/**
 * Every section defaults to null, so any area the server leaves out reads as null and must be
 * checked before use.
 */
data class AppSettings(
    val general_settings: GeneralSettings? = null,
    val product_settings: ProductSettings? = null,
    val post_settings: PostSettings? = null,
    val cms_settings: CMSSettings? = null,
    val checkout_settings: CheckoutSettings? = null,
    val customer_information: CustomerInformation? = null,
    val menu: Menu? = null,
    val app_bottom_menu: AppBottomMenu? = null,
    val web_view_settings: WebViewSettings? = null,
    val android_permissions: AndroidPermissions? = null
) : Serializable
