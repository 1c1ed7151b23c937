package com.obdaria.moviesmafia.network.models.defaultData

import java.io.Serializable

/**
 * Every add-on is optional. One the answer leaves out stays null rather than becoming a default
 * feature.
 */
data class SubscriptionAddOns(
    val consent_form_feature: ConsentFormFeature? = null,
    val customer_support_modules: CustomerSupportModules? = null,
    val language_support_feature: SubscriptionFeature? = null,
    val multisite_support_feature: SubscriptionFeature? = null
) : Serializable

/** An add-on that is only switched on or off (status 1 = on). */
data class SubscriptionFeature(val status: Int? = 0) : Serializable
